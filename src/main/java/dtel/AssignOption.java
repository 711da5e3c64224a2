package dtel;

/**
 * Has no members; only the subclass type tells one option from another.
 */
public abstract class AssignOption {
	/*
	 * Classes deriving from AssignOption represent
	 * options which an assign domain statement can
	 * accept, like "recursive" or "static"
	 */
}
