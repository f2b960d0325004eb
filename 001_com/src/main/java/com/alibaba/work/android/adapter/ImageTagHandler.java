/*
 * Gathers image URLs from img tags during HTML conversion, using the image span at the end of the
 * output. Before a tokenised URL is added to the list passed in, the URL is trimmed after its
 * extension while its query string is kept, and it is filtered through PostListAdapter.isNonZero.
 */
package com.alibaba.work.android.adapter;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.alibaba.work.android.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.XMLReader;

class ImageTagHandler implements Html.TagHandler {
	
	private final ArrayList images;
	
	ImageTagHandler(ArrayList images) {
		this.images = images;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if("img".equalsIgnoreCase(tag)) {
			int len = output.length();
            // This local array shadows the field, so the list is reached through this.images
            // below.
            ImageSpan[] images = output.getSpans(len-1, len, ImageSpan.class);
            String imgURL = null;
            
            if (images != null && images.length > 0) {
                imgURL = images[0].getSource();
                if(!imgURL.startsWith("http://yunpan.alibaba-inc.com")){
                	String tempImgURL = imgURL.toUpperCase(Locale.CHINESE);
                    int indexEnd = -1;
                    String strEnd = "";
                    String[] endArr = {".JPG", ".GIF", ".PNG", ".JPEG"};
                    // Extensions are tried in list order, not by where they appear in the URL, so
                    // a path with ".png" and a later ".jpg" matches .JPG first.
                    for(String str : endArr){
                    	if(tempImgURL.contains(str)){
                    		indexEnd = tempImgURL.indexOf(str);
                    		strEnd = str;
                    		break;
                    	}
                    }
                    int length = imgURL.length();
                    if(indexEnd != -1 && !TextUtils.isEmpty(strEnd) && indexEnd < length-strEnd.length()){
                    	String parambase = "";
                    	int indexParam = tempImgURL.indexOf("?");
                        if(indexParam != -1){
                        	parambase = imgURL.substring(indexParam, imgURL.length());
                        }
                    	imgURL = imgURL.substring(0, indexEnd+strEnd.length()) + parambase;
                    }
                }else{
                    // For the fixed host, everything from "&zoomSize" on is replaced by
                    // "&zoomSize=1000".
                    int index = imgURL.indexOf("&zoomSize");
                    if(index != -1){
                    	imgURL = imgURL.substring(0, index).concat("&zoomSize=1000");
                    }
                }
                // Only URLs for which PostListAdapter.isNonZero returns false get the token and
                // are collected.
                if (!PostListAdapter.isNonZero(imgURL)) {
                    imgURL = ImageUtils.addAccessToken(imgURL);
                    this.images.add(imgURL);
                }
            }
		}
	}
}
