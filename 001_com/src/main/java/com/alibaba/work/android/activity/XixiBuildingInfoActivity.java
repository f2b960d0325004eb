/*
 * Shows the campus map with a marker at one building's position. onCreate reads buildingId from
 * the intent, sets the title, hides the modify button, decodes the marker bitmap and starts
 * BuildingInfoLoadTask. The task calls AuthApi.getCampusByBuilding on a background thread. On the
 * main thread it then draws the marker onto a mutable copy of the campus map at the returned
 * coordinates and shows the result in the zoomable view.
 */
package com.alibaba.work.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.aliwork.api.AuthApi;
import com.alibaba.aliwork.framework.domains.xixigongwei.GongweiData;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.widget.ZoomableImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 园区地图界面
 */
public class XixiBuildingInfoActivity extends BaseActivity {

    private String buildingId;
    
    /** 园区地图 **/
    private ZoomableImageView mapView;
    
    //位置标记
    private Bitmap markerBitmap;
    
	/** 退出按钮 **/
    private  ImageButton backButton;
    
    // 修改信息按钮
    private Button modifyButton;

    /** title显示 **/
    private TextView titleView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildingId = getIntent().getStringExtra("buildingId");
		setContentView(R.layout.building_info);
		mapView = (ZoomableImageView) this.findViewById(R.id.buildingImage);
		
		//绑定返回按钮事件
		backButton = (ImageButton) this.findViewById(R.id.left_button);
		backButton.setOnClickListener(new BuildingInfoBackListener(this));
		
		//设置Title
		titleView = (TextView) this.findViewById(R.id.middle_title);
		titleView.setText("西溪园区");
		
		//隐藏“修改信息"按钮
		modifyButton = (Button) this.findViewById(R.id.btnModifyInfo);
    	modifyButton.setVisibility(View.GONE);
		
		// Decoded before the task starts because onPostExecute draws it onto the map.
		markerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pos_x2);
		new BuildingInfoLoadTask().execute(buildingId);
	}
	
	/**
	 * 功能：根据id查找到相应的值后对地图进行绘制
	 */
	private class BuildingInfoLoadTask extends AsyncTask<String, Void, Object>{
		//异步运行
		@Override
		protected Object doInBackground(String... params) {
			// Runs off the main thread; params[0] is the buildingId passed to execute.
			return queryBuilding(params);
		}
		
		//请求成功后回调
		@Override
		protected void onPostExecute(Object result) {
			// The result is cast to GongweiData, the type queryBuilding returns.
			drawBuildingPosition((GongweiData) result);
		}
		
		protected GongweiData queryBuilding(String... params){
			Map<String, String> map = new HashMap<String, String>();
			map.put("buildingid", params[0]);
			return AuthApi.getCampusByBuilding(map);
		}
		/**
		 * 功能：在园区地图上画出建筑物坐标
		 * 
		 * @param gongweiData
		 *            建筑物位置数据
		 */
		protected void drawBuildingPosition(GongweiData gongweiData) {

			 // A null result leaves the map view unchanged.
			 if (null != gongweiData) {
				    int sx = gongweiData.getSx();
	                int sy = gongweiData.getSy();
	                
	                int photoWidth = gongweiData.getSCampusImgWidth();
	                int photoHeight = gongweiData.getSCampusImgHeight();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inScaled false keeps the map at its stored pixel size, so sx and sy address
					// pixels of the original image rather than density-scaled ones.
					options.inScaled = false;//读取原图
					// decodeResource gives an immutable bitmap; copying it with mutable set to
					// true yields one that a Canvas can draw on.
					Bitmap mapBack = BitmapFactory.decodeResource(XixiBuildingInfoActivity.this.getResources(), R.drawable.smap, options).
							copy(Bitmap.Config.RGB_565, true);//复制一份
					Canvas canvas = new Canvas(mapBack);
					Paint paint =new Paint();
					// The marker's top-left corner is placed at (sx, sy); for example, 100 and 200
					// put it 100 pixels from the left and 200 from the top.
					canvas.drawBitmap(markerBitmap,sx,sy,paint);
					
           mapView.setImageBitmap(mapBack);
                }

	      }	
	}
}
