/*
 * Turns bracketed emoji names such as "[笑脸]" in text into inline image spans, and groups the emoji
 * bitmaps into pages for a picker. One shared instance loads a drawable per EMOJI_NAMES entry into
 * bitmapCache, keyed by that name. toSpannable and toSpannableSized then scan text with a regex
 * and swap each known name for a scaled ImageSpan. The default height comes from the line height
 * of a size-16 font.
 */
package nortador.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

public final class ExpressionManager
{
	/**************************************************
	 * 表情符号解析器
	 **************************************************/
		
	private static ExpressionManager instance = null;
	/**
	 * An emoji's position in this array is its index. Entry i pairs with the drawable emoji_NN
	 * built from i, and EmojiItem.getName maps an index back here.
	 */
	public static final String[] EMOJI_NAMES = 
		new String[] {"[笑脸]", "[可爱]", "[色]", "[媚眼]", 
			"[鬼脸]", "[囧]", "[口罩]", "[亲]", 
			"[飞吻]", "[哭]", "[酷]", "[汗]", 
			"[呆]", "[惊讶]", "[睡]", "[生气]", 
			"[冷汗]", "[惊恐]", "[外星人]", "[钱]", 
			"[:难过]", "[:折磨]", "[:调皮]", "[:坏笑]", 
			"[:呲牙]", "[:无感]", "[:发怒]", "[:衰]",
			"[:混乱]", "[:害羞]", "[:钱钱]", "[:咖啡]", 
			"[:爱心]", "[:鞭炮]", "[:强]", "[:弱]",
			"[:胜利]", "[:OK]", "[:抱拳]", "[:握手]"};
	
	private static String lastPath = null;

	private int emojiPerPage;
	private int emojiSize;
	
	/**
	 * Drawables that fail to load are stored as null values, so replaceEmoji leaves those names as
	 * plain text.
	 */
	private HashMap bitmapCache;
	private Pattern emojiPattern;

	// [[emoji, emoji, ...], [emoji, emoji, ...], ...]
	public List pages = new ArrayList();
	private List currentPage = null;
	
    protected Context context;
	private ExpressionManager(Context ctx) {
        context = ctx;
        emojiPerPage = 20;
        emojiSize = 60;
        bitmapCache = new HashMap();

        // Matches '[' then one or more non-']' characters then ']', so "a[笑脸]b" yields "[笑脸]". The
        // cache lookup is exact despite the case flag, so "[:ok]" stays text.
        emojiPattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);

        // context and bitmapCache must be set before loadEmojis runs, since it reads both.
        emojiSize = measureTextHeight(ctx, 16);
        loadEmojis();
	}

	public static int measureTextHeight(Context ctx, float textSize) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        // Takes descent minus ascent at the given size, rounds up, and passes that to
        // CommonUtils.dpToPx for the returned height.
        return CommonUtils.dpToPx(ctx, (float)Math.ceil(fm.descent - fm.ascent));
    }

	/**
	 * Later calls only swap in the new context. They do not reload bitmaps or remeasure emojiSize.
	 */
	public static ExpressionManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new ExpressionManager(ctx); 
		} else {
			instance.context = ctx;
		}
		return instance;
	}
	
	/**
	 * Matches before start, or with no cached bitmap, are skipped. Each remaining match gets a
	 * height-by-height ImageSpan over exactly its characters. A height of zero or less falls back
	 * to emojiSize, and on an exception the spans already set stay.
	 */
	private void replaceEmoji(Context ctx, SpannableString spannable, Pattern emojiPattern, int start, int height) {
        try {
            if(height<=0)
            {
            	height = this.emojiSize;
            }
            
            Matcher matcher = emojiPattern.matcher(spannable);
            while(true)
            {
            	if (matcher.find()) {
            		String s = matcher.group();
                    if(matcher.start() < start)
                    {
                        continue;
                    }

                    Bitmap bitmap = (Bitmap) bitmapCache.get(s);
                    if(bitmap == null)
                    {
                    	continue;
                    }

                    bitmap = Bitmap.createScaledBitmap(bitmap, height, height, true);
                    ImageSpan imageSpan = new ImageSpan(ctx, bitmap);
                    int end = matcher.start() + s.length();
                    spannable.setSpan(imageSpan, matcher.start(), end, 17);

                    // A span that reaches the end of the string leaves nothing to match, so the
                    // loop stops.
                    if(end < spannable.length())
                    {
                        continue;
                    }
                    return;
                }
                return;
            }
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
	}

	/**
	 * Returns null for empty text. Otherwise one span of the bitmap, scaled to emojiSize square,
	 * covers all of s.
	 */
	public final SpannableString buildImageSpan(Context ctx, Bitmap bitmap, String s) {
        if(TextUtils.isEmpty(s))
        {
            return null;
        } else
        {
            bitmap = Bitmap.createScaledBitmap(bitmap, emojiSize, emojiSize, true);

            ImageSpan imageSpan = new ImageSpan(ctx, bitmap);
            SpannableString spannableString = new SpannableString(s);
            spannableString.setSpan(imageSpan, 0, s.length(), 33);
            return spannableString;
        }
	}
	
	public final SpannableString toSpannable(Context ctx, String s) {
		SpannableString spannableString = new SpannableString(s);
		replaceEmoji(ctx, spannableString, emojiPattern, 0, this.emojiSize);
		return spannableString;
	}

	public final SpannableString toSpannableSized(Context ctx, String s, int height) {
		SpannableString spannableString = new SpannableString(s);
		replaceEmoji(ctx, spannableString, emojiPattern, 0, height);
		return spannableString;
	}
	
	/*************************************************
	 * 加载图标
	 *************************************************/
	public final void loadEmojis() {
        pages.clear();
        bitmapCache.clear();
        try{
	        int emojiCount = EMOJI_NAMES.length;
	        currentPage = new ArrayList();
	        EmojiItem emojiItem;
	        for (int i=0;i<emojiCount;i++) {
	        	// Zero-pads to two digits: i=3 gives "emoji_03" and i=12 gives "emoji_12".
	        	String emojiKey = String.format("emoji_%1$,02d", i);
	        	Bitmap bitmap = ResUtils.loadDrawable(context, emojiKey);
	        	String emojiName = EMOJI_NAMES[i];
	        	bitmapCache.put(emojiName, bitmap);
	        	if (bitmap != null) {
	        		emojiItem = new EmojiItem();
	        		emojiItem.image = bitmap;
	        		emojiItem.index = i;
	        		currentPage.add(emojiItem);
	        	}
	        	// Each full page holds 20 emoji plus a trailing item with a null image and index
	        	// -1, which FaceGridAdapter draws as the delete icon. With all 40 bitmaps present
	        	// this gives two pages of 21 items. Emoji after the last full page stay in
	        	// currentPage and are not added to pages.
	        	if (currentPage.size() == emojiPerPage) {
	        		emojiItem = new EmojiItem();
	        		emojiItem.image = null;
	        		emojiItem.index = -1;
	        	    currentPage.add(emojiItem);
                    pages.add(currentPage);
                    currentPage = new ArrayList();
	        	}
	        }
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
}
