/*
 * Exercises the dtelc policy compiler end to end: each test feeds policy text through standard
 * input or a file to a separate JVM running DTELParser, then checks the exit status, standard
 * error and standard output. With no option the output is a binary spec, which decode turns into
 * comparable text lines. The -p option yields a readable listing and -j yields Java source. Tests
 * share the POLICY text and the run helper, and no run depends on another.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/*
 * Runs dtelc as a user does, in a child JVM: the model ends the program
 * with System.exit and counts directory nodes in a static field.
 */
public class DTELParserTest
{
	/**
	 * Declares three types, which the expected binary output numbers as unix_t 0, specdata_t 1 and
	 * spec_t 2, and two domains that refer to each other through auto and exec transitions.
	 */
	private static final String POLICY =
			"/* example */\n"
			+ "type unix_t, specdata_t;\n"
			+ "type spec_t;\n"
			+ "domain system_d = (/sbin/init), (rwxd->unix_t), (auto->login_d);\n"
			+ "domain login_d = (/bin/login, /usr/bin/login), (rxd->unix_t, spec_t),\n"
			+ "\t(rwdc->specdata_t), (exec->system_d, login_d), setauth;\n"
			+ "initial_domain = system_d;\n"
			+ "assign -r unix_t /;\n"
			+ "assign -r -s specdata_t /projects/specs, /home/specs;\n"
			+ "assign spec_t /projects/specs/tools;\n";

	/**
	 * Holds what one child run produced: its exit status, raw standard output kept as bytes
	 * because it may be binary, and standard error as text.
	 */
	private static class Result
	{
		int exit;
		byte[] out;
		String err;
	}

	/**
	 * Starts the compiler with the running JVM's own java binary and the class-path entry
	 * DTELParser was loaded from, passing args after the class name.
	 */
	private static Result run(String stdin, String... args) throws Exception
	{
		List<String> command = new ArrayList<String>();
		command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		command.add("-cp");
		command.add(new File(DTELParser.class.getProtectionDomain().getCodeSource()
				.getLocation().toURI()).getPath());
		command.add(DTELParser.class.getName());
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).start();
		// Closing standard input here lets the child see end of input, so an empty stdin string
		// gives it an immediately empty stream.
		try (OutputStream in = process.getOutputStream())
		{
			in.write(stdin.getBytes(StandardCharsets.UTF_8));
		}
		Result result = new Result();
		// Standard output is read to its end before standard error, and the exit status is taken
		// only after both are drained.
		result.out = process.getInputStream().readAllBytes();
		result.err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		result.exit = process.waitFor();
		return result;
	}

	/**
	 * Reads a string stored as a four-byte big-endian length followed by that many UTF-8 bytes.
	 */
	private static String string(DataInputStream in) throws IOException
	{
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Reads a count and then that many integer ids, rendering them as a list, so a count of 2 with
	 * ids 0 and 2 gives [0, 2].
	 */
	private static String ids(DataInputStream in) throws IOException
	{
		List<Integer> ids = new ArrayList<Integer>();
		for (int n = in.readInt(); n > 0; n--)
			ids.add(in.readInt());
		return ids.toString();
	}

	/*
	 * Decodes the binary spec into lines: the types, one line a domain,
	 * the initial domain, and the directory nodes as name:type:flags.
	 */
	private static List<String> decode(byte[] binary) throws IOException
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(binary));
		List<String> lines = new ArrayList<String>();
		String[] types = new String[in.readInt()];
		for (int i = 0; i < types.length; i++)
			types[in.readInt()] = string(in);
		lines.add(Arrays.toString(types));
		// Each domain line holds its id, name, entry paths, each permission value followed by its
		// type ids, each transition value followed by domain ids, and the setauth integer.
		for (int domains = in.readInt(); domains > 0; domains--)
		{
			StringBuilder domain = new StringBuilder().append(in.readInt()).append(' ')
					.append(string(in)).append(" entries");
			for (int n = in.readInt(); n > 0; n--)
				domain.append(' ').append(string(in));
			domain.append(" perms");
			for (int n = in.readInt(); n > 0; n--)
				domain.append(' ').append(in.readInt()).append(ids(in));
			domain.append(" trans");
			for (int n = in.readInt(); n > 0; n--)
				domain.append(' ').append(in.readInt()).append(ids(in));
			lines.add(domain.append(" setauth ").append(in.readInt()).toString());
		}
		// The initial domain is stored by name, not by id.
		lines.add(string(in));
		int count = in.readInt();
		StringBuilder nodes = new StringBuilder().append(count);
		for (int n = 0; n < count; n++)
		{
			// Node ids and child counts are read only to advance the stream; the line keeps the
			// count and then each node's name, type id and flags, with the root named by an empty
			// string.
			in.readInt(); //node id
			in.readInt(); //number of children
			nodes.append(' ').append(string(in)).append(':').append(in.readInt())
					.append(':').append(in.readInt());
		}
		lines.add(nodes.toString());
		// Fails on any trailing bytes, so extra or misaligned fields in the spec do not go
		// unnoticed.
		assertEquals("bytes after the last node", -1, in.read());
		return lines;
	}

	@Test
	public void writesBinarySpec() throws Exception
	{
		Result result = run(POLICY);
		assertEquals(result.err, 0, result.exit);
		// The type id after each node name indexes the types line, so tools:2:0 is spec_t and both
		// specs nodes carry specdata_t as 1.
		assertEquals(Arrays.asList(
				"[unix_t, specdata_t, spec_t]",
				"0 system_d entries /sbin/init perms 30[0] trans 2[1] setauth 0",
				"1 login_d entries /bin/login /usr/bin/login perms 22[0, 2] 27[1]"
						+ " trans 1[0, 1] setauth 1",
				"system_d",
				"10 :0:2 __leaf_:0:2 projects:0:2 home:0:2 specs:1:3 specs:1:3"
						+ " __leaf_specs:1:3 tools:2:0 __leaf_specs:1:3 __leaf_tools:2:0"),
				decode(result.out));
	}

	@Test
	public void printsListingFromFileOrStandardInput() throws Exception
	{
		File policy = File.createTempFile("policy", ".dtel");
		policy.deleteOnExit();
		Files.writeString(policy.toPath(), POLICY);
		// Standard input is left empty, so the listing can only come from the file named after -p.
		Result result = run("", "-p", policy.getPath());
		String listing = new String(result.out, StandardCharsets.UTF_8);
		assertEquals(result.err, 0, result.exit);
		assertTrue(listing, listing.contains("Name: system_d"));
		assertTrue(listing, listing.contains("Name: login_d"));
		assertTrue(listing, listing.contains("Initial domain: system_d"));
		assertTrue(listing, listing.contains("Node name: __leaf_tools"));
		// The same policy fed through standard input with -p alone must give the identical
		// listing.
		assertEquals(listing, new String(run(POLICY, "-p").out, StandardCharsets.UTF_8));
	}

	@Test
	public void writesSecurityManagerClass() throws Exception
	{
		Result result = run(POLICY, "-j");
		assertEquals(result.err, 0, result.exit);
		// Only the start of the generated class is checked, not its body.
		assertTrue(new String(result.out, StandardCharsets.UTF_8)
				.startsWith("class DTESecurityManager extends SecurityManager {"));
	}

	@Test
	public void assignsTypesToDirectoryTree() throws Exception
	{
		Result result = run("type a_t, b_t, c_t;\n"
				+ "domain d = (/bin/sh), (r->a_t);\n"
				+ "initial_domain = d;\n"
				+ "assign -r a_t /;\n"
				+ "assign -r b_t /usr/local;\n"
				+ "assign -s c_t /usr, /var/log;\n");
		// Index 3 of the decoded lines is the node line, after the types, the single domain and
		// the initial domain.
		assertEquals(result.err, 0, result.exit);
		//the recursive /usr/local keeps its own type under the plain /usr
		assertEquals("9 :0:2 __leaf_:0:2 usr:2:1 var:0:2 local:1:2 __leaf_usr:2:1"
				+ " log:2:1 __leaf_local:1:2 __leaf_log:2:1", decode(result.out).get(3));
	}

	@Test
	public void reportsEachSemanticError() throws Exception
	{
		// The policy holds several separate faults: a name used as both type and domain, undefined
		// type and transition targets, and an unknown initial domain, and every one must be
		// reported.
		Result result = run("type a_t, d;\n"
				+ "domain d = (/bin/sh), (r->b_t), (auto->e);\n"
				+ "initial_domain = x;\n"
				+ "assign a_t /;\n");
		assertNotEquals(0, result.exit);
		// No spec may be written when errors are found.
		assertEquals(0, result.out.length);
		assertTrue(result.err, result.err.contains("The following errors were found:"));
		assertTrue(result.err, result.err.contains("both contain identifier 'd'"));
		assertTrue(result.err, result.err.contains("initial_domain set to 'x'"));
		assertTrue(result.err, result.err.contains("undefined type 'b_t'"));
		assertTrue(result.err, result.err.contains("transition to 'e'"));
	}

	/*
	 * Runs the policy and checks that dtelc exits non-zero with the message.
	 */
	private static void assertStops(String policy, String message) throws Exception
	{
		Result result = run(policy);
		assertNotEquals(0, result.exit);
		assertTrue(result.err, result.err.contains(message));
	}

	@Test
	public void stopsOnAssignOfUndeclaredType() throws Exception
	{
		// z_t is declared by no type statement, so the run must end with a message naming it.
		assertStops("type a_t;\ndomain d = (/bin/sh);\ninitial_domain = d;\nassign z_t /;\n",
				"Use of invalid identifier 'z_t'");
	}

	@Test
	public void stopsOnSyntaxErrors() throws Exception
	{
		//missing semicolon after the type statement
		assertStops("type a_t\ndomain d = (/bin/sh);\ninitial_domain = d;\nassign a_t /;\n",
				"line 2, column 1");
		// In rq the letter q is not a permission and must be named in the error.
		assertStops("type a_t;\ndomain d = (rq->a_t);\ninitial_domain = d;\nassign a_t /;\n",
				"Invalid permission 'q'");
	}
}
