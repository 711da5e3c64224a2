package parser;

/** DTEL parser constants.
 * 
 */
public interface DTELParserConstants {

  /** End of File. */
  int EOF = 0;
  /** Type. */
  int TYPE = 6;
  /** Domain. */
  int DOMAIN = 7;
  /** Assign. */
  int ASSIGN = 8;
  /** Exec. */
  int EXEC = 9;
  /** Auto. */
  int AUTO = 10;
  /** Setauth. */
  int SETAUTH = 11;
  /** Initial Domain. */
  int INITIAL = 12;
  /** Left parenthesis ( */
  int LPAREN = 13;
  /** Right parenthesis ) */
  int RPAREN = 14;
  /** Left brace { */
  int LBRACE = 15;
  /** Right brace } */
  int RBRACE = 16;
  /** Comma , */
  int COMMA = 17;
  /** Arrow -> */
  int ARROW = 18;
  /** Semicolon ; */
  int SEMICOLON = 19;
  /** Equals = */
  int EQUAL = 20;
  /** Underscore _ */
  int UNDERSCORE = 21;
  /** Recursive -r */
  int RECURSIVE = 22;
  /** Static -s */
  int STATIC = 23;
  /** Digit. */
  int DIGIT = 24;
  /** Alpha. */
  int ALPHA = 25;
  /** Identifier. */
  int IDENTIFIER = 26;
  /** Path prefix */
  int PATHPREFIX = 27;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
      "<EOF>",
      "\" \"",
      "\"\\r\"",
      "\"\\t\"",
      "\"\\n\"",
      "<token of kind 5>",
      "\"type\"",
      "\"domain\"",
      "\"assign\"",
      "\"exec\"",
      "\"auto\"",
      "\"setauth\"",
      "\"initial_domain\"",
      "\"(\"",
      "\")\"",
      "\"{\"",
      "\"}\"",
      "\",\"",
      "\"->\"",
      "\";\"",
      "\"=\"",
      "\"_\"",
      "\"-r\"",
      "\"-s\"",
      "<DIGIT>",
      "<ALPHA>",
      "<IDENTIFIER>",
      "<PATHPREFIX>",
  };

}
