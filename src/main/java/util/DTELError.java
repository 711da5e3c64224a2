package util;

/** Class providing support for user errors. */
public class DTELError extends Exception {

  //For serialization.
  private static final long serialVersionUID = 1L;

  /**
   * Checked exception used to report errors in the user's DTEL input.
   */
  public DTELError() {
  }

  public DTELError(String message) {
    super(message);
  }

  /**
   * With only a cause, the message becomes the cause's toString().
   */
  public DTELError(Throwable cause) {
    super(cause);
  }

  public DTELError(String message, Throwable cause) {
    super(message, cause);
  }

}
