/*
 * Turns input into a File and checks it against whichever constraints are switched on: must exist,
 * must be new with an existing parent, must be a file, must be a directory, must be absolute. The
 * checks run in that order, and the first one that fails decides the ParseState. Every flag starts
 * off.
 */
package net.zenbevel.gui.components.textfield.validation;

import java.io.File;
import java.io.IOException;

/**
 * validates a file. The accepted path could exists, could be a file or
 * directory, could be a relative or an absolute path.
 * The user has to set this attributes with the corresponding setter-methods.
 */
public class FileValidator extends AbstractValidator<File> {
  private boolean fileOnly = false;
  private boolean dirOnly = false;
  private boolean existsOnly = false;
  private boolean newOnly = false;
  private boolean absoluteOnly;

  public FileValidator(AbstractValidator<File> validator) {
    super(validator);
  }
  public FileValidator() {}
  public FileValidator(FileValidator validator) {
    this.fileOnly = validator.fileOnly;
    this.dirOnly = validator.dirOnly;
    this.existsOnly = validator.existsOnly;
    this.newOnly = validator.newOnly;
    this.absoluteOnly = validator.absoluteOnly;
  }
  @Override
  public ParseResult<File> parseInput(String input) {
    // Any string gives a File, so with no flags set every input that reaches this point is VALID.
    File file = new File(input);
    if (existsOnly && !file.exists()) {
      return new ParseResult<File>(null, ParseState.NO_FILE);
    }
    // A new path must not exist yet, and its canonical parent directory must exist. For example,
    // out/report.txt needs out to exist, otherwise the result is NOT_DIR. An IOException while
    // resolving the canonical path gives INVALID.
    if (newOnly) {
      if (file.exists()) {
        return new ParseResult<File>(null, ParseState.FILE_EXISTS);
      }
      File parent = file;
      if (!file.isDirectory()) {
        try {
          parent = file.getCanonicalFile().getParentFile();
        } catch (IOException e) {
          return new ParseResult<File>(null, ParseState.INVALID);
        }
      }
      if (parent == null || !parent.exists()) {
        return new ParseResult<File>(null, ParseState.NOT_DIR);
      }
    }
    // A path cannot be both a file and a directory, so turning on both fileOnly and dirOnly
    // rejects every input.
    if (fileOnly && !file.isFile()) {
      return new ParseResult<File>(null, ParseState.NOT_FILE);
    }
    if (dirOnly && !file.isDirectory()) {
      return new ParseResult<File>(null, ParseState.NOT_DIR);
    }
    if (absoluteOnly && !file.isAbsolute()) {
      return new ParseResult<File>(null, ParseState.NOT_ABSOLUTE_PATH);
    }
    return new ParseResult<File>(file, ParseState.VALID);
  }
  public void setFileOnly(boolean fileOnly) {
    this.fileOnly = fileOnly;
  }
  public void setDirOnly(boolean dirOnly) {
    this.dirOnly = dirOnly;
  }
  public void setExistsOnly(boolean existsOnly) {
    this.existsOnly = existsOnly;
  }
  public void setNewOnly(boolean newOnly) {
    this.newOnly = newOnly;
  }

  public void setAbsoluteOnly(boolean absoluteOnly) {
    this.absoluteOnly = absoluteOnly;
  }
}
