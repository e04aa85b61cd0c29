/*
 * Builds configured validators through a fluent chain: each static factory creates a concrete
 * validator and wraps it in a skeleton, chained calls change that wrapped validator, and
 * optional() or mandatory() sets how empty input is rated and returns the validator itself, ending
 * the chain. Typed subclasses override the shared accept and exclude methods only to return their
 * own type, so type-specific options stay reachable after them. The numeric factories share lazily
 * created parsers held in static fields.
 */
package net.zenbevel.gui.components.textfield.validation;

import java.io.File;
import java.net.URI;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import net.zenbevel.gui.components.textfield.ValidatingTextField;

@SuppressWarnings("javadoc")
public class ValidatorBuilder {
	
	/**
	 * Created on first use by the numeric factories and then reused by every NumberValidator they
	 * build; a parser assigned here beforehand is used instead of the default one.
	 */
	public static NumericalParser<Integer> intParser = null;
	public static NumericalParser<Long> longParser = null;
	public static NumericalParser<Double> doubleParser = null;
	
	/**
	 * Returns the string-specific skeleton, whose ignoreCase() can still swap in a
	 * case-insensitive validator before the chain ends.
	 */
	public static StringValidatorSkeleton string() {
		StringValidator v = new StringValidator();
		return new StringValidatorSkeleton(v);
	}
	
	public static RegexValidatorSkeleton regex(String regex) {
		RegexValidator v = new RegexValidator(regex);
		return new RegexValidatorSkeleton(v);
	}
	
	/**
	 * Collection-backed validators get the plain base skeleton, so only accept, exclude, optional
	 * and mandatory can be chained.
	 */
	public static <T> ValidatorSkeleton<T> fromCollection(Collection<? extends T> collection) {
		AgainstCollectionValidator<T> v = new AgainstCollectionValidator<>(collection);
		return new ValidatorSkeleton<>(v);
	}
	
	public static FileValidatorSkeleton file() {
		FileValidator v = new FileValidator();
		return new FileValidatorSkeleton(v);
	}
	
	public static DateValidatorSkeleton date() {
		DateValidator v = new DateValidator();
		return new DateValidatorSkeleton(v);
	}
	
	public static NumberValidatorSkeleton<Integer> integerNumber() {
		if (intParser == null) {
			intParser = new NumericalParser.IntegerParser();
		}
		NumberValidator<Integer> v = new NumberValidator<>(intParser);
		return new NumberValidatorSkeleton<>(v);
	}
	
	/**
	 * Same as integerNumber, except that the validator starts with minimum 1900 and maximum 2100.
	 */
	public static NumberValidatorSkeleton<Integer> year() {
		if (intParser == null) {
			intParser = new NumericalParser.IntegerParser();
		}
		NumberValidator<Integer> v = new NumberValidator<>(intParser);
		v.setMinimum(1900);
		v.setMaximum(2100);
		return new NumberValidatorSkeleton<>(v);
	}
	
	public static NumberValidatorSkeleton<Double> doubleNumber() {
		if (doubleParser == null) {
			doubleParser = new NumericalParser.DoubleParser();
		}
		NumberValidator<Double> v = new NumberValidator<>(doubleParser);
		return new NumberValidatorSkeleton<>(v);
	}
	
	public static NumberValidatorSkeleton<Long> longNumber() {
		if (longParser == null) {
			longParser = new NumericalParser.LongParser();
		}
		NumberValidator<Long> v = new NumberValidator<>(longParser);
		return new NumberValidatorSkeleton<>(v);
	}
	
	public static ValidatorSkeleton<URI> url(String... protocols) {
		URLValidator v = new URLValidator();
		// With no arguments the validator keeps its default http and https set; url("ftp")
		// replaces that set, so http input then yields WRONG_PROTOCOL.
		if (protocols.length > 0) {
			v.setProtocols(protocols);
		}
		return new ValidatorSkeleton<>(v);
	}
	
	/**
	 * Returns a finished validator rather than a skeleton, so there is no optional or mandatory
	 * step.
	 */
	public static Validator<String> always(ValidationState state, String tooltip) {
		return new AlwaysValidator(state, tooltip);
	}
	
	public static Validator<String> notValidating() {
		return always(ValidationState.EMPTY, null);
	}
	
	/**
	 * Base skeleton, which encapsulates the main function, so that inheriting
	 * classes do not have to duplicate the {@link #mandatory()} and
	 * {@link #optional()} methods and provide a convenient way to
	 * accept and exclude objects and pass arguments to the ultimate validator.
	 *
	 * @param <T>
	 */
	public static class ValidatorSkeleton<T> {
		/**
		 * The validator that all chained calls configure and the terminal methods return;
		 * compareTo can replace it through setValidator.
		 */
		private AbstractValidator<T> v;
		
		/**
		 * Private, so skeletons are only created by the builder's factory methods and the nested
		 * subclasses.
		 */
		private ValidatorSkeleton(AbstractValidator<T> v) {
			this.v = v;
		}
		
		public ValidatorSkeleton<T> accept(T accept) {
			v.addAcceptedValue(accept);
			return this;
		}
		
		public ValidatorSkeleton<T> accept(Collection<? extends T> accept) {
			v.addAcceptedValues(accept);
			return this;
		}
		
		public ValidatorSkeleton<T> exclude(T exclude) {
			v.addExcludedValue(exclude);
			return this;
		}
		
		public ValidatorSkeleton<T> exclude(Collection<? extends T> exclude) {
			v.addExcludedValues(exclude);
			return this;
		}
		
		/**
		 * Rates empty input as WARNING and returns the very instance the skeleton holds, so later
		 * calls on the skeleton would still change it.
		 */
		public AbstractValidator<T> optional() {
			v.setEmptyStatus(ValidationState.WARNING);
			return v;
		}
		
		/**
		 * Rates empty input as ERROR; otherwise identical to optional().
		 */
		public AbstractValidator<T> mandatory() {
			v.setEmptyStatus(ValidationState.ERROR);
			return v;
		}
		
		/**
		 * Package-private accessor through which subclasses reach the validator and cast it to
		 * their concrete type.
		 */
		AbstractValidator<T> validator() {
			return v;
		}
		
		void setValidator(AbstractValidator<T> v) {
			this.v = v;
		}
	}
	
	/**
	 * Skeleton for plain string validators; every override only narrows the return type.
	 */
	public static class StringValidatorSkeleton extends ValidatorSkeleton<String> {
		private StringValidatorSkeleton(AbstractValidator<String> v) {
			super(v);
		}
		
		private StringValidator stringValidator() {
			return (StringValidator) super.validator();
		}
		
		/**
		 * Wraps the current validator in a StringIgnoreCaseValidator inside a new skeleton; this
		 * skeleton keeps the old validator, so the chain must continue on the returned object.
		 */
		public StringValidatorSkeleton ignoreCase() {
			return new StringValidatorSkeleton(new StringIgnoreCaseValidator(stringValidator()));
		}
		
		@Override
		public StringValidatorSkeleton accept(String accept) {
			super.accept(accept);
			return this;
		}
		
		@Override
		public StringValidatorSkeleton accept(Collection<? extends String> accept) {
			super.accept(accept);
			return this;
		}
		
		@Override
		public StringValidatorSkeleton exclude(String exclude) {
			super.exclude(exclude);
			return this;
		}
		
		@Override
		public StringValidatorSkeleton exclude(Collection<? extends String> exclude) {
			super.exclude(exclude);
			return this;
		}
		
		/**
		 * The cast relies on the held validator being a StringValidator.
		 */
		@Override
		public StringValidator optional() {
			return (StringValidator) super.optional();
		}
		
		@Override
		public StringValidator mandatory() {
			return (StringValidator) super.mandatory();
		}
	}
	
	/**
	 * Mirrors the string skeleton for regex validators, including ignoreCase returning a new
	 * skeleton.
	 */
	public static class RegexValidatorSkeleton extends ValidatorSkeleton<String> {
		private RegexValidatorSkeleton(AbstractValidator<String> v) {
			super(v);
		}
		
		private RegexValidator regexValidator() {
			return (RegexValidator) super.validator();
		}
		
		public RegexValidatorSkeleton ignoreCase() {
			return new RegexValidatorSkeleton(new RegexIgnoreCaseValidator(regexValidator()));
		}
		
		@Override
		public RegexValidatorSkeleton accept(String accept) {
			super.accept(accept);
			return this;
		}
		
		@Override
		public RegexValidatorSkeleton accept(Collection<? extends String> accept) {
			super.accept(accept);
			return this;
		}
		
		@Override
		public RegexValidatorSkeleton exclude(String exclude) {
			super.exclude(exclude);
			return this;
		}
		
		@Override
		public RegexValidatorSkeleton exclude(Collection<? extends String> exclude) {
			super.exclude(exclude);
			return this;
		}
		
		@Override
		public RegexValidator optional() {
			return (RegexValidator) super.optional();
		}
		
		@Override
		public RegexValidator mandatory() {
			return (RegexValidator) super.mandatory();
		}
	}
	
	/**
	 * Adds file-specific switches, each setting one boolean flag on the FileValidator and
	 * returning this skeleton.
	 */
	public static class FileValidatorSkeleton extends ValidatorSkeleton<File> {
		private FileValidatorSkeleton(AbstractValidator<File> v) {
			super(v);
		}
		
		public FileValidatorSkeleton exists() {
			fileValidator().setExistsOnly(true);
			return this;
		}
		
		public FileValidatorSkeleton fileOnly() {
			fileValidator().setFileOnly(true);
			return this;
		}
		
		public FileValidatorSkeleton dirOnly() {
			fileValidator().setDirOnly(true);
			return this;
		}
		
		public FileValidatorSkeleton newOnly() {
			fileValidator().setNewOnly(true);
			return this;
		}
		
		public FileValidatorSkeleton absoluteOnly() {
			fileValidator().setAbsoluteOnly(true);
			return this;
		}
		
		private FileValidator fileValidator() {
			return (FileValidator) super.validator();
		}
		
		@Override
		public FileValidatorSkeleton accept(File accept) {
			super.accept(accept);
			return this;
		}
		
		@Override
		public FileValidatorSkeleton accept(Collection<? extends File> accept) {
			super.accept(accept);
			return this;
		}
		
		@Override
		public FileValidatorSkeleton exclude(File exclude) {
			super.exclude(exclude);
			return this;
		}
		
		@Override
		public FileValidatorSkeleton exclude(Collection<? extends File> exclude) {
			super.exclude(exclude);
			return this;
		}
		
		@Override
		public FileValidator optional() {
			return (FileValidator) super.optional();
		}
		
		@Override
		public FileValidator mandatory() {
			return (FileValidator) super.mandatory();
		}
	}

	/**
	 * Adds date bounds, a parse format and a comparison against another field.
	 */
	public static class DateValidatorSkeleton extends ValidatorSkeleton<Date> {

		private DateValidatorSkeleton(AbstractValidator<Date> v) {
			super(v);
		}

		public DateValidatorSkeleton format(SimpleDateFormat format) {
			dateValidator().setFormat(format);
			return this;
		}

		/**
		 * The minimum is the instant this method runs, not the time of validation: a skeleton
		 * configured at 10:00 still compares against 10:00 an hour later.
		 */
		public DateValidatorSkeleton future() {
			dateValidator().setMinimum(new Date());
			return this;
		}

		/**
		 * Same fixed-instant rule as future(), applied to the maximum.
		 */
		public DateValidatorSkeleton past() {
			dateValidator().setMaximum(new Date());
			return this;
		}

		public DateValidatorSkeleton minimum(Date min) {
			dateValidator().setMinimum(min);
			return this;
		}

		public DateValidatorSkeleton maximum(Date max) {
			dateValidator().setMaximum(max);
			return this;
		}

		/**
		 * Replaces the held validator in place, unlike ignoreCase, with a wrapper built from tf, r
		 * and the DateValidator configured so far.
		 */
		public DateValidatorSkeleton compareTo(Relation r, ValidatingTextField<Date> tf) {
			setValidator(new CompareAgainstDateValidator(tf, r, dateValidator()));
			return this;
		}

		private DateValidator dateValidator() {
			return (DateValidator) super.validator();
		}

		@Override
		public DateValidatorSkeleton accept(Date accept) {
			super.accept(accept);
			return this;
		}

		@Override
		public DateValidatorSkeleton accept(Collection<? extends Date> accept) {
			super.accept(accept);
			return this;
		}

		@Override
		public DateValidatorSkeleton exclude(Date exclude) {
			super.exclude(exclude);
			return this;
		}

		@Override
		public DateValidatorSkeleton exclude(Collection<? extends Date> exclude) {
			super.exclude(exclude);
			return this;
		}

		@Override
		public DateValidator optional() {
			return (DateValidator) super.optional();
		}

		@Override
		public DateValidator mandatory() {
			return (DateValidator) super.mandatory();
		}
	}

	/**
	 * Numeric skeleton whose sign helpers build the zero bound through the validator's parser, so
	 * they work for Integer, Long and Double alike.
	 */
	public static class NumberValidatorSkeleton<T extends Number & Comparable<T>> extends ValidatorSkeleton<T> {
		private NumberValidatorSkeleton(AbstractValidator<T> v) {
			super(v);
		}

		public NumberValidatorSkeleton<T> format(NumberFormat format) {
			numberValidator().setFormat(format);
			return this;
		}

		/**
		 * Sets zero as the minimum and adds zero to the excluded values, which is all that
		 * separates it from nonNegative().
		 */
		public NumberValidatorSkeleton<T> positive() {
			numberValidator().setMinimum(numberValidator().getParser().parseNumber(Integer.valueOf(0)));
			numberValidator().addExcludedValue(numberValidator().getParser().parseNumber(0));
			return this;
		}
		
		public NumberValidatorSkeleton<T> nonNegative() {
			numberValidator().setMinimum(numberValidator().getParser().parseNumber(Integer.valueOf(0)));
			return this;
		}
		
		/**
		 * Mirror of positive(): zero becomes the maximum and is also added to the excluded values.
		 */
		public NumberValidatorSkeleton<T> negative() {
			numberValidator().setMaximum(numberValidator().getParser().parseNumber(Integer.valueOf(0)));
			numberValidator().addExcludedValue(numberValidator().getParser().parseNumber(0));
			return this;
		}

		public NumberValidatorSkeleton<T> minimum(T min) {
			numberValidator().setMinimum(min);
			return this;
		}

		public NumberValidatorSkeleton<T> maximum(T max) {
			numberValidator().setMaximum(max);
			return this;
		}

		/**
		 * Like the date compareTo, swaps in a wrapper built from tf, r and the NumberValidator
		 * configured so far; tf may hold any Number type, not only T.
		 */
		public NumberValidatorSkeleton<T> compareTo(Relation r, ValidatingTextField<? extends Number> tf) {
			setValidator(new CompareAgainstNumberValidator<>(tf, r, numberValidator()));
			return this;
		}

		/**
		 * Unchecked cast: only the NumberValidator type is checked at runtime, never T.
		 */
		private NumberValidator<T> numberValidator() {
			return (NumberValidator<T>) super.validator();
		}

		@Override
		public NumberValidatorSkeleton<T> accept(T accept) {
			super.accept(accept);
			return this;
		}

		@Override
		public NumberValidatorSkeleton<T> accept(Collection<? extends T> accept) {
			super.accept(accept);
			return this;
		}

		@Override
		public NumberValidatorSkeleton<T> exclude(T exclude) {
			super.exclude(exclude);
			return this;
		}

		@Override
		public NumberValidatorSkeleton<T> exclude(Collection<? extends T> exclude) {
			super.exclude(exclude);
			return this;
		}

		@Override
		public NumberValidator<T> optional() {
			return (NumberValidator<T>) super.optional();
		}

		@Override
		public NumberValidator<T> mandatory() {
			return (NumberValidator<T>) super.mandatory();
		}
	}
}
