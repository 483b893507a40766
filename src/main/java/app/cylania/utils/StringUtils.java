/*
 * Static helpers for plain strings and Android text: concatenation, blank checks, masking, digit
 * grouping, UTF-8 conversion, URL host extraction, a reversed MD5 hex digest, format checks, and
 * building SpannableStrings with clickable highlights or a background style. Most methods stand
 * alone. isEmpty(TextView) relies on getString, null2Symbol on isNotNull, and isFastDoubleClick
 * reads and rewrites the shared static lastClickTime. Colour arguments to the span builders are
 * resource ids, resolved through the application context.
 */
package app.cylania.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.cylania.R;
import app.cylania.base.AppContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BgTextSpan;
import unnamed.BgTextStyle;

public class StringUtils {
	/**
	 * Shared by every caller of isFastDoubleClick; starting at zero makes the first call return
	 * true.
	 */
	public static long lastClickTime = 0L;// 上次点击的时间
	/**
	 * Entries are matched as substrings anywhere in the input, not as whole tokens.
	 */
	public static final String[] specialCharArr ={"@", "<", ">", "<>", "\\", "&"};
	public static String buffer(String... msgs) {
		StringBuffer sb = new StringBuffer();
		for (String msg : msgs) {
			sb.append(msg);
		}
		return sb.toString();
	}

	public static String builder(String... msgs) {
		StringBuilder sb = new StringBuilder();
		for (String msg : msgs) {
			sb.append(msg);
		}
		return sb.toString();
	}

	public static boolean isEmpty(String input) {
		// Whitespace-only input also counts as empty here, unlike TextUtils.isEmpty.
		if (input == null || "".equals(input.trim()))
			return true;
		return false;

	}

	public static boolean isEmpty(TextView editText) {
		// Because getString trims, a view holding only spaces or newlines counts as empty.
		return TextUtils.isEmpty(getString(editText));
	}

	// 高亮处理
	public static String HandlingText(String textStr, String highlightStr) {
		String render = "";
		// Either argument empty yields "", not the original text.
		if (TextUtils.isEmpty(textStr) || TextUtils.isEmpty(highlightStr) ) {
			return render;
		}
		// Pattern.quote makes the highlight literal, and limit -1 keeps trailing empty pieces, so
		// "abcab" split on "ab" gives ["", "c", ""] and both occurrences get wrapped.
		String[] split = textStr.split(Pattern.quote(highlightStr), -1);
			for (int i = 0; i < split.length; i++) {
				if (i < split.length - 1) {
					render = new StringBuilder(render).append(split[i])
							.append("<font color='red'>").append(highlightStr)
							.append("</font>").toString();

				} else {
					render = new StringBuilder(render).append(split[i]).toString();
				}
			}
		return render;
	}

	public static boolean isNotNull(String input) {
		if (input == null)
			return false;
		if ("".equals(input))
			return false;
		// The literal text "null" is treated as absent, as are null and blank strings.
		if ("null".equals(input))
			return false;
		if (input.trim().length() <= 0)
			return false;
		return true;
	}

	public static String breakText(String s, float viewWidth) {
		Paint p = new Paint();
		// Measures with a fresh default Paint, not the view's own paint, so the character count
		// that fits viewWidth follows the default text size.
		int showtext = p.breakText(s, 0, s.length(), true, viewWidth, null);
		p.reset();
		CharSequence text = s.subSequence(0, showtext);
		return text.toString();
	}

	public static float measureTextWidth(String text) {
		Paint p = new Paint();
		float width = p.measureText(text);
		p.reset();
		return width;
	}

	public static boolean isNumeric(String input) {
		// An empty string returns true; the check is per character, so signs or decimal points
		// fail.
		for (int i = 0; i < input.length(); i++) {
			if (!Character.isDigit(input.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	//是否允许快速点击
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		// Returns true only when more than 2000 ms passed since the previous call; every call
		// resets the timestamp, so rapid repeated calls keep returning false.
		return timeD > 2000;
	}

	public static String decodeUidAsName(String uid) {
		// Needs at least 3 characters or substring throws; "12345678" gives "123****678", while
		// "abcd" gives "abc****bcd" with overlapping ends.
		String prefix = uid.substring(0, 3);
		String suffix = uid.substring(uid.length() - 3);
		return prefix.concat("****").concat(suffix);
	}

	public static String null2Symbol(String input, String symbol) {
		if (!isNotNull(input)) {
			return symbol;
		}
		return input;
	}

	//去除首尾空格、回车
	public static String getEditTextString(EditText editText) {
		return editText.getText().toString().trim();
	}

	//去除首尾空格、回车
	public static String getString(TextView textView) {
		return textView.getText().toString().trim();
	}

	/**
	 *  
	 * 添加空格符，每隔3个字符插入一个空格  
	 */
	public static String addBlankInMiddle(String str) {
		int strLength = str.length();
		if (strLength <= 3)
			return str;
		int num = 0;
		// num is the count of spaces; when the length is a multiple of 3 one fewer is used so no
		// trailing space appears.
		if (strLength % 3 > 0) {
			num = strLength / 3;
		} else {
			num = str.length() / 3 - 1;
		}
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				// Each earlier insertion shifts positions by i, so the split point is (i+1)*3+i
				// and the end strLength+i is the current length; "1234567" becomes "123 456 7".
				str = str.substring(0, (i + 1) * 3 + i) + " "
						+ str.substring((i + 1) * 3 + i, strLength + i);
			}
		}
		return str;
	}

	public static byte[] string2Byte(String value) {
		if (value == null || value.length() == 0) {
			return new byte[]{};
		}

		return value.getBytes(StandardCharsets.UTF_8);
	}

	public static String byte2String(byte[] value) {
		if (value == null || value.length == 0) {
			return "";
		}

		return new String(value, StandardCharsets.UTF_8);
	}

	public static String getHostByLink(String link) {
		String host = "";
		try {
			URL url = new URL(link);
			host = url.getHost();
		} catch (MalformedURLException ignored) {
		}
		return host;
	}

	/**
	 * 返回倒序的MD5十六进制字符串
	 */
	@NonNull
	public static String md5(String string) {
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes() here uses the platform default charset rather than an explicit one.
			byte[] bytes = md5.digest(string.getBytes());
			StringBuilder result = new StringBuilder();
			for (byte b : bytes) {
				String temp = Integer.toHexString(b & 0xff);
				// Pads single-digit bytes so the hex string is always 32 characters.
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result.append(temp);
			}
			// Reverses the whole hex string character by character, so digits inside each byte
			// swap too ("0a1f" becomes "f1a0") and the result differs from standard MD5 hex.
			StringBuffer reverse = new StringBuffer(result).reverse();

			return reverse.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 是否是邮件
	 *
	 * @return true表示是邮件格式
	 */
	public static boolean isEmail(String mail) {
		// Accepts a local part of letters, digits, underscore, hyphen and dot, then dotted domain
		// labels or a bracketed numeric prefix, ending in two or more letters or one to three
		// digits.
		String regEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";// 邮箱正则表达式
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(mail);
		return m.matches();
	}

	/**
	 * 是否是手机号码，只校验是否全部为数字
	 *
	 * @return true表示全部为数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// The * quantifier lets an empty string match as well.
		String check = "[0-9]*";// 手机号正则表达式

		Pattern p = Pattern.compile(check);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static SpannableString getClickableSpan(String content, List<String> hl_contentsList, List<Integer> hl_colorList,List<Boolean> hl_firstList, final ISpannableStringListener listener) {
		SpannableString spannableString = new SpannableString(content);
		// The three lists are read in parallel by index; hl_firstList must be at least as long as
		// hl_contentsList, while hl_colorList may be null.
		for (int i = 0; i < hl_contentsList.size(); i++) {
			int find_start = 0;
			String hl_content = hl_contentsList.get(i);
			boolean isFindFirst = hl_firstList.get(i);
			if(isFindFirst){
				// Each highlight must occur in content, since a -1 start from indexOf or
				// lastIndexOf makes setSpan throw IndexOutOfBoundsException.
				find_start = content.indexOf(hl_content);
			}else {
				find_start = content.lastIndexOf(hl_content);
			}
			int find_end = find_start + hl_content.length();
			UnderlineSpan underlineSpan = new UnderlineSpan();
			spannableString.setSpan(underlineSpan, find_start, find_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The click span receives the listener and the highlight's position i.
			SpannableClickSpan clickSpan = new SpannableClickSpan(listener, i, i);
			spannableString.setSpan(clickSpan, find_start, find_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan foregroundColorSpan;
			// A zero entry selects the default colour; other entries are colour resource ids.
			if(hl_colorList == null || hl_colorList.get(i) == 0){
				foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(AppContext.getAppContext(), R.color.color_1059FF));
			}else {
				foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(AppContext.getAppContext(), hl_colorList.get(i)));
			}
			spannableString.setSpan(foregroundColorSpan, find_start, find_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
	public interface ISpannableStringListener {
		void onClick(int index);

		void updateDrawState(TextPaint ds, int Index);
	}
	public static SpannableString getBgText(String content, int bgColor, int textColor, float radius, float textSize, int paddingWidth){
		BgTextStyle bgTextStyle = new BgTextStyle();
		// These defaults are mostly overwritten below; only the four padding values survive.
		bgTextStyle.textSize = (int) (14 * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f); /* 文字大小(font size) */
		bgTextStyle.bgColor = Color.TRANSPARENT;      // 背景颜色(background-color)
		bgTextStyle.textColor = Color.BLACK;        // 文字颜色(text-color)
		bgTextStyle.radius = 5;    // 圆角半径
		bgTextStyle.paddingLeft = 10;         // 背景左侧padding
		bgTextStyle.paddingTop = 10;         // 背景顶部padding
		bgTextStyle.paddingRight = 10;        // 背景右侧padding
		bgTextStyle.paddingBottom = 10;     // 背景底部padding

		bgTextStyle.bgColor = ContextCompat.getColor(AppContext.getAppContext(), bgColor);
		bgTextStyle.textColor = ContextCompat.getColor(AppContext.getAppContext(), textColor);
		bgTextStyle.radius = radius;
		// Converts sp to pixels with the system scaledDensity, rounding by adding 0.5: 14 at
		// density 2 gives 28.
		bgTextStyle.textSize = (int) (textSize * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
		bgTextStyle.paddingWidth = paddingWidth;

		SpannableString builder = new SpannableString(content);
		BgTextSpan myBgTextSpan = new BgTextSpan(bgTextStyle);
		builder.setSpan(myBgTextSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) bgTextStyle.textSize, true);
		// INCLUSIVE_EXCLUSIVE means text inserted at the start also takes this size.
		builder.setSpan(ass, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return builder;
	}

	public static boolean isStringContainSpecialChar(String inputString) {
		for (String s1 : specialCharArr) {
			// Returns on the first listed sequence found; a null input throws.
			if (inputString.contains(s1)) {
				return true;
			}
		}
		return false;
	}
}
