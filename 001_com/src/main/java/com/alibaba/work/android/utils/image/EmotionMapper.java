/*
 * Turns bracketed emotion tokens such as "[微笑]" in text into HTML img tags whose src is the
 * token's drawable resource id, using a static table filled once when the class loads.
 * loadDrawable turns such an id into a Drawable that is ready to draw. The table is public and
 * mutable, so entries put into it later are replaced as well.
 */
package com.alibaba.work.android.utils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.work.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class EmotionMapper {
	/**
	 * Keys include their square brackets and have no inner brackets, so no key can occur inside
	 * another; values are R.drawable ids.
	 */
	public static Map<String, Integer> emotionResIds = new HashMap<String, Integer>();
	static {
		emotionResIds.put("[哈哈]", R.drawable.emotion_small_001);
		emotionResIds.put("[苦笑]", R.drawable.emotion_small_002);
		emotionResIds.put("[晕]", R.drawable.emotion_small_003);
		emotionResIds.put("[亲亲]", R.drawable.emotion_small_004);
		emotionResIds.put("[色眯眯]", R.drawable.emotion_small_005);
		emotionResIds.put("[害羞]", R.drawable.emotion_small_006);
		emotionResIds.put("[调皮]", R.drawable.emotion_small_007);
		emotionResIds.put("[微笑]", R.drawable.emotion_small_008);
		emotionResIds.put("[可爱]", R.drawable.emotion_small_009);
		emotionResIds.put("[疑惑]", R.drawable.emotion_small_010);
		emotionResIds.put("[暴汗]", R.drawable.emotion_small_011);
		emotionResIds.put("[闭嘴]", R.drawable.emotion_small_058);
		emotionResIds.put("[欠揍]", R.drawable.emotion_small_057);
		emotionResIds.put("[抠鼻屎]", R.drawable.emotion_small_012);
		emotionResIds.put("[伤心]", R.drawable.emotion_small_013);
		emotionResIds.put("[傻笑]", R.drawable.emotion_small_014);
		emotionResIds.put("[咸蛋超人]", R.drawable.emotion_small_046);
		emotionResIds.put("[浮云]", R.drawable.emotion_small_047);

		emotionResIds.put("[囧]", R.drawable.emotion_small_0141);
		emotionResIds.put("[乌鸦]", R.drawable.emotion_small_041);
		emotionResIds.put("[便便]", R.drawable.emotion_small_059);
		emotionResIds.put("[怒]", R.drawable.emotion_small_015);
		emotionResIds.put("[暴怒]", R.drawable.emotion_small_016);
		emotionResIds.put("[惊恐]", R.drawable.emotion_small_017);
		emotionResIds.put("[衰]", R.drawable.emotion_small_018);
		emotionResIds.put("[呕吐]", R.drawable.emotion_small_0181);
		emotionResIds.put("[大哭]", R.drawable.emotion_small_019);
		emotionResIds.put("[困]", R.drawable.emotion_small_020);
		emotionResIds.put("[得意]", R.drawable.emotion_small_021);
		emotionResIds.put("[鼓掌]", R.drawable.emotion_small_022);
		emotionResIds.put("[财迷]", R.drawable.emotion_small_023);
		emotionResIds.put("[酷]", R.drawable.emotion_small_0231);
		emotionResIds.put("[赞]", R.drawable.emotion_small_024);
		emotionResIds.put("[鄙视]", R.drawable.emotion_small_025);
		emotionResIds.put("[胜利]", R.drawable.emotion_small_026);
		emotionResIds.put("[LOVE]", R.drawable.emotion_small_027);
		emotionResIds.put("[OK]", R.drawable.emotion_small_028);
		emotionResIds.put("[握手]", R.drawable.emotion_small_0281);
		emotionResIds.put("[示爱]", R.drawable.emotion_small_060);
		emotionResIds.put("[心动]", R.drawable.emotion_small_029);
		emotionResIds.put("[心碎]", R.drawable.emotion_small_030);
		emotionResIds.put("[猪头]", R.drawable.emotion_small_031);
		emotionResIds.put("[火星人]", R.drawable.emotion_small_032);
		emotionResIds.put("[骷髅头]", R.drawable.emotion_small_056);
		emotionResIds.put("[菜刀]", R.drawable.emotion_small_042);
		emotionResIds.put("[钞票]", R.drawable.emotion_small_043);
		emotionResIds.put("[红包]", R.drawable.emotion_small_045);
		emotionResIds.put("[购物]", R.drawable.emotion_small_044);
		emotionResIds.put("[礼物]", R.drawable.emotion_small_048);
		emotionResIds.put("[太阳]", R.drawable.emotion_small_050);
		emotionResIds.put("[月亮]", R.drawable.emotion_small_049);
		emotionResIds.put("[下雨]", R.drawable.emotion_small_052);
		emotionResIds.put("[闪电]", R.drawable.emotion_small_051);
		emotionResIds.put("[雪花]", R.drawable.emotion_small_053);
		emotionResIds.put("[雨伞]", R.drawable.emotion_small_054);
		emotionResIds.put("[灯泡]", R.drawable.emotion_small_055);
		emotionResIds.put("[苹果]", R.drawable.emotion_small_033);
		emotionResIds.put("[米饭]", R.drawable.emotion_small_034);
		emotionResIds.put("[咖啡]", R.drawable.emotion_small_035);
		emotionResIds.put("[蛋糕]", R.drawable.emotion_small_036);
		
		// Not an emotion, yet it shares the table, so replaceEmotions turns "[POILOCATION]" into
		// an img tag like any other entry.
		emotionResIds.put("[POILOCATION]", R.drawable.poi_show_my_location);
	}
	
	/**
	 * Resolves the id through the context's resources; an unknown id makes getDrawable throw
	 * Resources.NotFoundException instead of returning null.
	 */
	public static Drawable loadDrawable(Context context, int id) {
		Drawable drawable = context.getResources().getDrawable(id);
		// A new Drawable has empty bounds and draws nothing, so the bounds are set to its
		// intrinsic size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
	
	public static String replaceEmotions(String str) {
		// HashMap order is unspecified, but the result does not depend on it: keys never nest, and
		// an inserted tag holds no '[', so no later key can match inside it.
		for (Map.Entry<String, Integer> entry : emotionResIds.entrySet()) {
			String key = entry.getKey();
			// A null str throws NullPointerException here; an empty or token-free string comes
			// back unchanged.
			if (str.indexOf(key) != -1) {
				// Quoting is required because '[' and ']' are regex syntax; unquoted, "[哈哈]" would
				// be a character class matching a single character.
				Pattern pattern = Pattern.compile(Pattern.quote(key));
				str = pattern.matcher(str).replaceAll(buildImgTag(entry.getValue(), key));
			}
		}
		return str;
	}
	
	private static String buildImgTag(Integer value, String key) {
		// Produces, e.g., <img src="2130837505" /> for an id of 2130837505; the id's digits
		// contain no '$' or '\', so replaceAll inserts the tag literally.
		return String.format("<img src=\"%s\" />", value);
	}
}
