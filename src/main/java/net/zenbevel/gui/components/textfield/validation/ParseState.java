/*
 * Lists every outcome a parse can report, each paired with a tooltip text. The text is looked up
 * through Messages only once, when the enum is initialized. Several states share a key, so all the
 * file-related states show the same error tooltip.
 */
package net.zenbevel.gui.components.textfield.validation;

import net.zenbevel.gui.i18n.Messages;

/**
 * algebraic class for all parse results
 *
 */
public enum ParseState {
  VALID("validator.valid"),
  EMPTY("validator.empty"),
  ACCEPTED("validator.valid"),
  EXCLUDED("validator.excluded"),
  INVALID("validator.error"),
  NO_FILE("validator.error"),
  NOT_FILE("validator.error"),
  NOT_DIR("validator.error"),
  NOT_ABSOLUTE_PATH("validator.error"),
  FILE_EXISTS("validator.error"),
  WRONG_PROTOCOL("validator.error"),
  EMPTY_LIST("validator.error"),
  NULL("validator.error");
  public final String tooltip;
  private ParseState(String tooltip) {
    this.tooltip = Messages.getString(tooltip);
  }
}
