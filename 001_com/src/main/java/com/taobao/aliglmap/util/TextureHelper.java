/*
 * Builds OpenGL ES 2.0 textures for map labels and icons and returns their texture ids and sizes
 * in TextureInfo. loadTextTexture draws UTF-8 text onto a transparent ARGB bitmap of a fixed box,
 * wrapping it into lines and centring it vertically. loadImgTexture decodes a bundled asset chosen
 * by a type code. Both generate a texture name, bind it with linear filtering and edge clamping,
 * upload the bitmap and recycle it, so they must run on a thread with a current GL context.
 */
package com.taobao.aliglmap.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.taobao.aliglmap.mapview.TextureInfo;

import java.io.IOException;
import java.io.InputStream;

public class TextureHelper {
	/**
	 * Shared by every call; loadImgTexture reads its assets through it.
	 */
	public static Context ctx = null;
	
	/**
	 * Type codes accepted by loadImgTexture; the marker images use 997 to 999, apart from the
	 * facility icons at 0 to 7.
	 */
	private static final int MteamImage = 997;
	private static final int FlagImage = 998;
	private static final int UserImage = 999;
	
	private static final int MenToilet=0;

	private static final int WomenToilet=1;

	private static final int PublicToilet=2;

	private static final int Stair=3;

	private static final int Escalator=4;

	private static final int Lift=5;

	private static final int GoodLift=6;

	private static final int BarrierfreeLift=7;
	
	/**
	 * size is the text size, fixedWidth and fixedHeight set the bitmap box, and r, g, b and a are
	 * truncated to int before they are passed to Color.argb.
	 */
	public static TextureInfo loadTextTexture(final byte[] str, final float size, final float fixedWidth, final float fixedHeight,final float r,final float g,final float b,final float a){
		TextureInfo info = new TextureInfo();
		float realWidth = 0.0f ;
		float realHeight = 0.0f ;
		
	    int[] textures = new int[1];
	    //生成纹理
	    GLES20.glGenTextures(1, textures, 0);
	    
	    // The box is truncated to int, and createBitmap rejects a width or height below 1.
	    Bitmap image = Bitmap.createBitmap((int)fixedWidth,(int)fixedHeight, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(image);
	    image.eraseColor(Color.TRANSPARENT);
	    
	    Paint paint = new Paint();
	    paint.setTypeface(Typeface.DEFAULT);
	    paint.setColor(Color.argb((int)(a), (int)(r), (int)(g), (int)b));
	    paint.setTextSize(size);
	 
	    try {
		    String string=new String(str,"utf-8");
		    int lineNum = 0;
		    
		    Paint.FontMetrics fm=paint.getFontMetrics();
		    // The line step is the distance from the font top to its descent, rounded up, less one
		    // pixel: a top of -28.3 and a descent of 7.2 give ceil(35.5) - 1 = 35.
		    float lineHeight = (float)(int) (Math.ceil(fm.descent - fm.top) - 1);
		    float startX=0.0f;
		    float startY=0.0f;
		    
		    float textwidth=paint.measureText(string);
		    // Lines needed when the text is broken at the box width as the loop below does. Empty
		    // text gives 0, and nothing is drawn.
		    for (String rest = string; rest.length() > 0; lineNum++) {
		    	// Math.max(1, ...) forces progress when not even one character fits the width, so
		    	// the counting loop always ends.
		    	rest = rest.substring(Math.max(1, paint.breakText(rest, true, (float)fixedWidth, null)));
		    }
		    // Single-line text is centred horizontally and reports its measured width, while
		    // wrapped text starts at the left edge and reports the full box width; a box 200 wide
		    // with text 120 wide gives startX 40.
		    if (lineNum < 2) {
		    	startX = ((fixedWidth - textwidth) / 2);
		    	realWidth = textwidth;
			}else{
				startX = 0;
				realWidth = fixedWidth;
			}

		    realHeight = lineNum*lineHeight;
		    // drawText places text by its baseline, so the block of lines is centred and one line
		    // height is added: a height of 100 with two lines of 35 gives (100 - 70) / 2 + 35 =
		    // 50.
		    startY = ((fixedHeight - lineNum*lineHeight)/2)+lineHeight;
		    
		    for (int i = 0; i < lineNum; i++) {
		    	// breakText returns how many leading characters fit in fixedWidth, so each pass
		    	// draws the next chunk and removes it from string.
		    	int nBytes=paint.breakText(string, true, (float)fixedWidth, null);
		    	String subtitle = string.substring(0, nBytes);
		    	string = string.substring(nBytes);
		    	canvas.drawText(subtitle, startX, startY, paint);
		    	startY = startY+lineHeight;
			}
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    //绑定纹理
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
	    //过滤
	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
	    //环形
	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	    //真正将资源图片与GLES20关联的代码
	    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
	    // texImage2D has already copied the pixels to GL, so the bitmap can be freed.
	    image.recycle();
	    
	    // width and height report the box, while trueWidth and trueHeight report the area the text
	    // covers.
	    info.tid = textures[0];
	    info.width = fixedWidth;
	    info.height = fixedHeight;
	    info.trueWidth = realWidth;
	    info.trueHeight = realHeight;
	    return info;
	}
	
	public static TextureInfo loadImgTexture(final int imgType,final float width,final float height){
		
		TextureInfo info = new TextureInfo();
		InputStream input = null;
		Bitmap image = null ;
		int[] textures = new int[1];
	    //生成纹理
	    GLES20.glGenTextures(1, textures, 0);
	    
	    try {
    		// An unset ctx throws here, and the catch below turns that into the no-image path.
    		AssetManager mg = ctx.getAssets();		
    		// Codes 5, 6 and 7 share the elevator image; an unknown code leaves input null, which
    		// also ends in the no-image path.
    		switch (imgType) {
			case MteamImage:
				input = mg.open("fegl_mteam@2x.png");
				break;
			case FlagImage:
				input = mg.open("fegl_flag@2x.png");
				break;
			case UserImage:
				input = mg.open("fegl_user_arrow@2x.png");
				break;
			case MenToilet:
				input=mg.open("fegl_boytoilets@2x.png");
				break;
			case WomenToilet:
				input=mg.open("fegl_girltoilets@2x.png");
				break;
			case PublicToilet:
				input=mg.open("fegl_toilets@2x.png");
				break;
			case Stair:
				input=mg.open("fegl_staircase@2x.png");
				break;
			case Escalator:
				input=mg.open("fegl_escalator@2x.png");
				break;
			case Lift:
			case GoodLift:
			case BarrierfreeLift:
				input=mg.open("fegl_elevator@2x.png");
				break;
			default:
				break;
			}
    		
    		if (input != null) {
    			// decodeStream returns null for data it cannot decode, which is then handled like
    			// a missing asset.
    			image =  BitmapFactory.decodeStream(input);
			}
			
		} catch (Exception e) {
			  System.out.println("\ufffd\ucce3\ufffd\ufffd\u03e2:"+e.toString());
		}finally{
			// The asset stream is closed whether decoding succeeded or threw.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	    
	    if (image != null) {
	    	//绑定纹理
		    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		    //过滤
		    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
		    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
		    //环形
		    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		    //真正将资源图片与GLES20关联的代码
		    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
		    image.recycle();
		    
		    Log.i("TextureHelper", "bitmap"+image.getWidth()+" "+image.getHeight());
		    
		    info.tid = textures[0];
		    // Only the true sizes are set here, from the decoded bitmap; the width and height
		    // arguments are not used on this path.
		    info.trueWidth = image.getWidth();
		    info.trueHeight = image.getHeight();
		}else{
			// The unused texture name is released, and tid is set to 0, a name glGenTextures never
			// returns, which marks the failure; all four sizes fall back to the requested width
			// and height.
			GLES20.glDeleteTextures(1, textures, 0);
			info.tid = 0;
		    info.width = width;
		    info.height = height;
		    info.trueWidth = width;
		    info.trueHeight = height;
		}
	    
	    return info;
	}
}
