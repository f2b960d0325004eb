/*
 * Turns bracketed text codes such as "[OK]" into inline images by mapping each code to a drawable
 * and placing ImageSpans over it. The EmotionIdentifier enum holds the table. When the class
 * loads, it builds two static structures from the table: a map from code to entry and one regex
 * that matches any code. Nothing writes to them after that. The parser methods run the regex over
 * text and span each match with the entry's small drawable. The truncating overload first cuts
 * long text without splitting a code, and linkEmotionForEditText spans a single known range inside
 * an editor.
 */
package com.alibaba.android.laiwang.core.utils;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.alibaba.work.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionParser {
	public static final char EMOTION_START_CHAR = '[';
	public static final char EMOTION_END_CHAR = ']';

	/**
	 * Each constant links a code to a large drawable, a small drawable and a panel position. Every
	 * constant here uses the four-argument constructor, so all of them count as visible in the
	 * panel.
	 */
	public enum EmotionIdentifier {

		emotion_001("[哈哈]", R.drawable.emotion_001, R.drawable.emotion_small_001, 0),
		emotion_002("[苦笑]", R.drawable.emotion_002, R.drawable.emotion_small_002, 1),
		emotion_003("[晕]", R.drawable.emotion_003, R.drawable.emotion_small_003, 2),
		emotion_004("[亲亲]", R.drawable.emotion_004, R.drawable.emotion_small_004, 3),
		emotion_005("[色眯眯]", R.drawable.emotion_005, R.drawable.emotion_small_005, 4),
		emotion_006("[害羞]", R.drawable.emotion_006, R.drawable.emotion_small_006, 5),
		emotion_007("[调皮]", R.drawable.emotion_007, R.drawable.emotion_small_007, 6),
		emotion_008("[微笑]", R.drawable.emotion_008, R.drawable.emotion_small_008, 7),
		emotion_009("[可爱]", R.drawable.emotion_009, R.drawable.emotion_small_009, 8),
		emotion_010("[疑惑]", R.drawable.emotion_010, R.drawable.emotion_small_010, 9),
		emotion_011("[暴汗]", R.drawable.emotion_011, R.drawable.emotion_small_011, 10),
		emotion_058("[闭嘴]", R.drawable.emotion_058, R.drawable.emotion_small_058, 11),
		emotion_057("[欠揍]", R.drawable.emotion_057, R.drawable.emotion_small_057, 12),
		emotion_012("[抠鼻屎]", R.drawable.emotion_012, R.drawable.emotion_small_012, 13),
		emotion_013("[伤心]", R.drawable.emotion_013, R.drawable.emotion_small_013, 14),
		emotion_014("[傻笑]", R.drawable.emotion_014, R.drawable.emotion_small_014, 15),
		emotion_046("[咸蛋超人]", R.drawable.emotion_046, R.drawable.emotion_small_046, 16),
		emotion_047("[浮云]", R.drawable.emotion_047, R.drawable.emotion_small_047, 17),
		emotion_0141("[囧]", R.drawable.emotion_0141, R.drawable.emotion_small_0141, 18),
		emotion_041("[乌鸦]", R.drawable.emotion_041, R.drawable.emotion_small_041, 19),
		emotion_059("[便便]", R.drawable.emotion_059, R.drawable.emotion_small_059, 20),
		emotion_015("[怒]", R.drawable.emotion_015, R.drawable.emotion_small_015, 21),
		emotion_016("[暴怒]", R.drawable.emotion_016, R.drawable.emotion_small_016, 22),
		emotion_017("[惊恐]", R.drawable.emotion_017, R.drawable.emotion_small_017, 23),
		emotion_018("[衰]", R.drawable.emotion_018, R.drawable.emotion_small_018, 24),
		emotion_0181("[呕吐]", R.drawable.emotion_0181, R.drawable.emotion_small_0181, 25),
		emotion_019("[大哭]", R.drawable.emotion_019, R.drawable.emotion_small_019, 26),
		emotion_020("[困]", R.drawable.emotion_020, R.drawable.emotion_small_020, 27),
		emotion_021("[得意]", R.drawable.emotion_021, R.drawable.emotion_small_021, 28),
		emotion_022("[鼓掌]", R.drawable.emotion_022, R.drawable.emotion_small_022, 29),
		emotion_023("[财迷]", R.drawable.emotion_023, R.drawable.emotion_small_023, 30),
		emotion_0231("[酷]", R.drawable.emotion_0231, R.drawable.emotion_small_0231, 31),
		emotion_024("[赞]", R.drawable.emotion_024, R.drawable.emotion_small_024, 32),
		emotion_025("[鄙视]", R.drawable.emotion_025, R.drawable.emotion_small_025, 33),
		emotion_026("[胜利]", R.drawable.emotion_026, R.drawable.emotion_small_026, 34),
		emotion_027("[LOVE]", R.drawable.emotion_027, R.drawable.emotion_small_027, 35),
		emotion_028("[OK]", R.drawable.emotion_028, R.drawable.emotion_small_028, 36),
		emotion_0281("[握手]", R.drawable.emotion_0281, R.drawable.emotion_small_0281, 37),
		emotion_060("[示爱]", R.drawable.emotion_060, R.drawable.emotion_small_060, 38),
		emotion_029("[心动]", R.drawable.emotion_029, R.drawable.emotion_small_029, 39),
		emotion_030("[心碎]", R.drawable.emotion_030, R.drawable.emotion_small_030, 40),
		emotion_031("[猪头]", R.drawable.emotion_031, R.drawable.emotion_small_031, 41),
		emotion_032("[火星人]", R.drawable.emotion_032, R.drawable.emotion_small_032, 42),
		emotion_056("[骷髅头]", R.drawable.emotion_056, R.drawable.emotion_small_056, 43),

		emotion_042("[菜刀]", R.drawable.emotion_042, R.drawable.emotion_small_042, 44),
		emotion_043("[钞票]", R.drawable.emotion_043, R.drawable.emotion_small_043, 45),
		emotion_045("[红包]", R.drawable.emotion_045, R.drawable.emotion_small_045, 46),
		emotion_044("[购物]", R.drawable.emotion_044, R.drawable.emotion_small_044, 47),
		emotion_048("[礼物]", R.drawable.emotion_048, R.drawable.emotion_small_048, 48),

		emotion_050("[太阳]", R.drawable.emotion_050, R.drawable.emotion_small_050, 49),
		emotion_049("[月亮]", R.drawable.emotion_049, R.drawable.emotion_small_049, 50),
		emotion_052("[下雨]", R.drawable.emotion_052, R.drawable.emotion_small_052, 51),
		emotion_051("[闪电]", R.drawable.emotion_051, R.drawable.emotion_small_051, 52),
		emotion_053("[雪花]", R.drawable.emotion_053, R.drawable.emotion_small_053, 53),
		emotion_054("[雨伞]", R.drawable.emotion_054, R.drawable.emotion_small_054, 54),
		emotion_055("[灯泡]", R.drawable.emotion_055, R.drawable.emotion_small_055, 55),

		emotion_033("[苹果]", R.drawable.emotion_033, R.drawable.emotion_small_033, 56),
		emotion_034("[米饭]", R.drawable.emotion_034, R.drawable.emotion_small_034, 57),
		emotion_035("[咖啡]", R.drawable.emotion_035, R.drawable.emotion_small_035, 58),
		emotion_036("[蛋糕]", R.drawable.emotion_036, R.drawable.emotion_small_036, 59),

		;

		private static final EmotionIdentifier[] visibleEmotions;

		static {
			// Enum constants are created before the rest of the enum's static code runs, so
			// values() is complete here. Only panel-visible entries are kept, sorted by ascending
			// order.
			ArrayList<EmotionIdentifier> visibleEmotionList = new ArrayList<EmotionIdentifier>();
			for (EmotionIdentifier emotion : values()) {
				if (emotion.isVisibleInEmotionPanel) {
					visibleEmotionList.add(emotion);
				}
			}
			// Equal orders also return -1, but the order values in the table are the distinct
			// numbers 0 to 59, so ties never reach this branch.
			Collections.sort(visibleEmotionList, new Comparator<EmotionIdentifier>() {
				@Override
				public int compare(EmotionIdentifier e1, EmotionIdentifier e2) {
					if (e1.order <= e2.order) {
						return -1;
					} else {
						return 1;
					}

				}
			});
			// visibleValues hands out this single array.
			visibleEmotions = new EmotionIdentifier[visibleEmotionList.size()];
			for (int i = 0; i < visibleEmotionList.size(); i++) {
				visibleEmotions[i] = visibleEmotionList.get(i);
			}
		}

		private String key;
		private int resid;
		private int smallresid;
		/**
		 * Package-private so the comparator above can read it; it sets panel position, not lookup.
		 */
		int order;
		private boolean isVisibleInEmotionPanel;

		/**
		 * Defaults to visible in the panel.
		 */
		private EmotionIdentifier(String key, int resid, int smallresid, int order) {
			this(key, resid, smallresid, order, true);
		}

		private EmotionIdentifier(String key, int resid, int smallresid, int order, boolean isVisibleInEmotionPanel) {
			this.key = key;
			this.resid = resid;
			this.smallresid = smallresid;
			this.order = order;
			this.isVisibleInEmotionPanel = isVisibleInEmotionPanel;
		}

		public String key() {
			return key;
		}

		public int resid() {
			return resid;
		}

		public int smallresid() {
			return smallresid;
		}

		/**
		 * Returns the shared array built at class load, not a copy, so callers must not write into
		 * it.
		 */
		public static EmotionIdentifier[] visibleValues() {
			return visibleEmotions;
		}

	}

	/**
	 * Sized to the constant count and filled by loadEmotion. Static initializers run in textual
	 * order, so this map exists before the static block below fills it.
	 */
	private static final HashMap<String, EmotionIdentifier> sEmotionMapping = new HashMap<String, EmotionIdentifier>(
			EmotionIdentifier.values().length);

	/**
	 * Compiled once from every key, whether or not it is visible in the panel. The parser methods
	 * reuse it, since a Pattern can be shared across threads.
	 */
	private static final Pattern mPattern = getEmotionTextPatern();

	private EmotionParser() {

	}

	static {
		loadEmotion();
	}

	private static void loadEmotion() {
		for (EmotionIdentifier msp : EmotionIdentifier.values()) {
			sEmotionMapping.put(msp.key(), msp);
		}
	}

	/**
	 * Builds one alternation of all keys, each wrapped by Pattern.quote so "[" and "]" match
	 * literally instead of forming a character class. The loop leaves a trailing "|", which is
	 * then replaced by ")". With two keys the result is (\Q[哈哈]\E|\Q[苦笑]\E).
	 */
	public static Pattern getEmotionTextPatern() {
		StringBuilder patternString = new StringBuilder();
		patternString.append('(');

		for (EmotionIdentifier m : EmotionIdentifier.values()) {
			patternString.append(Pattern.quote(m.key()));
			patternString.append('|');
		}

		patternString.replace(patternString.length() - 1, patternString.length(), ")");

		return Pattern.compile(patternString.toString());
	}

	/**
	 * The key must be an exact code from the table. An unknown key makes get return null, and the
	 * call then throws NullPointerException. parser only passes text the pattern matched, so its
	 * lookups always hit.
	 */
	public static int getEmotionSmallResourceIdByText(String key) {
		return sEmotionMapping.get(key).smallresid();
	}

	public static EmotionIdentifier getEmotionIdentifier(String key) {
		return sEmotionMapping.get(key);
	}

	public static boolean isEmotionIdentifier(String key) {
		return sEmotionMapping.get(key) != null;
	}

	/**
	 * The builder copies str's text, so match offsets found in str line up with it. The code text
	 * stays under each image, so copying the result gives back "[OK]" rather than an empty gap.
	 * For "a[OK]b", one span covers indices 1 to 5.
	 */
	public static CharSequence parser(Context context, CharSequence str) {
		SpannableStringBuilder sb = new SpannableStringBuilder(str);
		Matcher ma = mPattern.matcher(str);
		int resId;
		while (ma.find()) {
			resId = getEmotionSmallResourceIdByText(ma.group());
			// With exclusive edges, text typed right before or after the code is not pulled into
			// the image span.
			sb.setSpan(new ImageSpan(context, resId), ma.start(), ma.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}

	/**
	 * The cast picks the CharSequence overload. Without it, this call would resolve to itself and
	 * recurse forever.
	 */
	public static CharSequence parser(Context context, String str) {
		return parser(context, (CharSequence) str);
	}

	public static CharSequence parser(Context context, String str, int cutlentghtIfLonger) {
		return parser(context, (CharSequence) str, cutlentghtIfLonger);
	}


	/**
	 * Spans start to end of the editor's text with the small image for keys. Nothing happens if
	 * the range is empty or reversed, if keys is not a known code, or if end runs past the text.
	 * It does not check that the text in that range actually equals keys.
	 */
	public static void linkEmotionForEditText(Context context, EditText editText, String keys, int start, int end) {
		Editable text = editText.getEditableText();
		if(start < end) {
			EmotionIdentifier emotionIdentifier = EmotionParser.getEmotionIdentifier(keys);
			if (emotionIdentifier != null && end <= text.length()) {
				text.setSpan(new ImageSpan(context, emotionIdentifier.smallresid()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}


	/**
	 * Text at or under the limit is only parsed. Longer text is cut and gets "..." appended. For
	 * limit 5 and "abc[哈哈]def", the code spans 3 to 7, so length becomes 7 and the result is
	 * "abc[哈哈]...". Matches are scanned in order, and the loop stops at the first one starting at
	 * or past the limit.
	 */
	public static CharSequence parser(Context context, CharSequence str, int cutlentghtIfLonger) {
		if (str.length() > cutlentghtIfLonger) {
			Matcher ma = mPattern.matcher(str);
			int length = cutlentghtIfLonger;
			// extend the cut so an emotion crossing the limit stays whole
			while (ma.find()) {
				int start = ma.start(), end = ma.end();
				if (start < cutlentghtIfLonger) {
					if (end >= cutlentghtIfLonger) {
						length = end;
					}
				} else {
					break;
				}
			}
			// length starts at the limit and only grows, so this always holds. Concatenation
			// yields a plain String, which drops any spans already on str before parsing.
			if (length >= cutlentghtIfLonger) {
				str = str.subSequence(0, length) + "...";
			}
		}
		return parser(context, str);
	}


}
