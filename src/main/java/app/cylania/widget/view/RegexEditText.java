/*
 * Acts as its own InputFilter: setInputRegex compiles the pattern and appends this to the existing
 * filters once, and filter rebuilds the text an edit would produce and drops the edit unless the
 * whole result matches. An inputRegex attribute wins over regexType, and a null or empty regex
 * turns checking off while the filter stays installed. Since the full text is checked, a pattern
 * must accept every intermediate value on the way, and deletions are checked too.
 */
package app.cylania.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

import app.cylania.R;

/**
 * EditText that only accepts input keeping the whole text matching a regex: the inputRegex
 * attribute, or the one chosen by regexType. An insertion that would break the match is dropped.
 */
public class RegexEditText extends AppCompatEditText implements InputFilter {

    /**
     * Default: no pattern, so every edit is accepted.
     */
    public static final int REGEX_NONE = 0;
    /** Digits only. */
    public static final int REGEX_NUMBER = 1;
    /** Latin letters and digits. */
    public static final int REGEX_LETTER_OR_DIGIT = 2;
    /** No white space. */
    public static final int REGEX_NON_BLANK = 3;
    /** Characters of an e-mail address. */
    public static final int REGEX_EMAIL = 4;

    /**
     * Null means no checking, and filter lets everything through.
     */
    private Pattern inputPattern;

    public RegexEditText(Context context) {
        this(context, null);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both attributes are read before either is applied; recycle hands the TypedArray back for
        // reuse.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RegexEditText);
        String regex = array.getString(R.styleable.RegexEditText_inputRegex);
        int regexType = array.getInt(R.styleable.RegexEditText_regexType, REGEX_NONE);
        array.recycle();
        // inputRegex takes priority; regexType is used only when that attribute is absent or
        // empty.
        if (regex != null && !regex.isEmpty()) {
            setInputRegex(regex);
        } else {
            setRegexType(regexType);
        }
    }

    public void setRegexType(int regexType) {
        switch (regexType) {
            case REGEX_NUMBER:
                setInputRegex("[0-9]*");
                break;
            case REGEX_LETTER_OR_DIGIT:
                setInputRegex("[a-zA-Z0-9]*");
                break;
            case REGEX_NON_BLANK:
                // \S matches any non-whitespace character, so anything but spaces, tabs and line
                // breaks may be typed.
                setInputRegex("\\S*");
                break;
            case REGEX_EMAIL:
                // Only the allowed characters are checked, not the address form, so @@a is
                // accepted.
                setInputRegex("[a-zA-Z0-9@._+\\-]*");
                break;
            // Unknown types, REGEX_NONE included, turn checking off.
            default:
                setInputRegex(null);
                break;
        }
    }

    public void setInputRegex(String regex) {
        // Pattern.compile throws PatternSyntaxException for an invalid pattern.
        inputPattern = regex == null || regex.isEmpty() ? null : Pattern.compile(regex);
        InputFilter[] filters = getFilters();
        // Already installed: only the pattern changes, so repeated calls never add a second copy.
        for (InputFilter filter : filters) {
            if (filter == this) {
                return;
            }
        }
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = this;
        // setFilters replaces the whole array, so the old filters are copied first and this one
        // runs last.
        setFilters(newFilters);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (inputPattern == null) {
            return null;
        }
        // E.g. text 12 under [0-9]*, typing x after the 1 gives 1x2, which fails, so the x is
        // dropped; a deletion has an empty source and is checked the same way.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // null keeps the input, "" drops it.
        return inputPattern.matcher(result).matches() ? null : "";
    }
}
