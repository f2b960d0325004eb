package com.taobao.aliglmap.mapview;

import java.util.ArrayList;
import java.util.List;

/**
 * Map control contract. Several operations may be queued, so a returned 0 does not mean the work
 * is done.
 */
public interface IMap {

    /**
     * poi sub类型 基础地图中的poi
     */
    int POITYPE_MAPPOI = 0;
    /**
     * poi sub类型 我们自己生成的地图poi
     */
    int POITYPE_MARKPOI = 1;

    /**
     * 男厕
     */
    int kPOICategory_PublicUtility_MenToilet = 1006;
    /**
     * 女厕
     */
    int kPOICategory_PublicUtility_WomenToilet = 1007;
    /**
     * 公共设施 -> 休息坐椅
     */
    int kPOICategory_PublicUtility_Seat = 1090;
    /**
     * 公共设施 -> 扶手梯
     */
    int kPOICategory_PublicUtility_Escalator = 2102;
    /**
     * 公共设施 -> 普通电梯
     */
    int kPOICategory_PublicUtility_Lift = 2103;
    /**
     * 公共设施 -> 货梯
     */
    int kPOICategory_PublicUtility_GoodLift = 2104;
    /**
     * 公共设施 -> 无障碍电梯
     */
    int kPOICategory_PublicUtility_BarrierfreeLift = 2105;
    /**
     * 公共设施 -> 会议室
     */
    int kPOICategory_PublicUtility_MeetingRoom = 1154;
    /**
     * 公厕
     */
    int kPOICategory_PublicUtility_PublicToilet = 200300;

    /**
     * loadFloor 回调
     */
    interface OnLoadFloorListener {
        /**
         * 加载成功
         */
        void onLoadFloorSuceess();

        /**
         * 加载失败
         */
        void onLoadFloorFail();
    }

    /**
     * 用户触摸等相应回调
     */
    interface UserActionListener {
        /**
         * 单击事件
         *
         * @param poi       poi图片上的位置地图
         * @param floor     对应的楼层
         * @param extraPois 在对应楼层中最近的多个点
         */
        void onSingleTapUp(PointD poi, int floor, List<PoiMapCell> extraPois);

        /**
         * 长按事件
         *
         * @param poi       poi图片上的位置地图
         * @param floor     对应的楼层
         * @param extraPois 在对应楼层中最近的多个点
         */
        void onLongPressed(PointD poi, int floor, List<PoiMapCell> extraPois);

        /**
         * 单击事件
         *
         * @param cell 返回一个POICell
         */
        void onClick(PoiMapCell cell);

        /**
         * ALiMapView forwards these offsets unchanged from the overlay.
         */
        void onMove(float offsetX, float offsetY);
    }

    /**
     * Numeric modes 0 to 2. The number is passed on through getValue rather than ordinal.
     */
    enum FollowingMode {
        //不跟随
        FOLLOWING_NOTHING(0),
        //跟随定位
        FOLLOWING_USER_LOCATION(1),
        //跟随定位方式
        FOLLOWING_USER_LOCATION_AND_DIRECTION(2);

        /**
         * Fixed per constant, so reordering the constants does not change what getValue returns.
         */
        private final int value;

        FollowingMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 加载相应的楼层
     *
     * @param fl_num
     */
    int loadMapFloor(String fl_num, OnLoadFloorListener listener);

    /**
     * 加载相应的楼层
     *
     * @param fl_num
     */
    int loadShapeMapFloor(String fl_num);

    /**
     * 动画，指定居中位置
     *
     * @param poi_x
     * @param poi_y
     * @param floor
     */
    boolean setViewPortToLocation(double poi_x, double poi_y, double floor);

    /**
     * 设置当前路径数据
     *
     * @param pointDh1List
     * @param floor
     */
    void setPathData(List<PointD> pointDh1List, int floor);

    /**
     * ALiMapView passes the int argument through unchanged to the overlay as its type.
     */
    void setPathsListData(List<RawPath> pathList, int floor);

    /**
     * 默认实现单层的数据，点
     *
     * @param pointDh1List
     * @param startFloor
     * @param endFloor
     * @param direction
     */
    void setPathData(List<PointD> pointDh1List, int startFloor, int endFloor, int direction);

    /**
     * 当前缩放比例
     *
     * @return
     */
    float getZoom();

    /**
     * 更新旋转角度
     *
     * @param angle
     */
    void updateRotate(float angle);

    /**
     * 更新缩放比例
     *
     * @param scale
     */
    void updateScale(float scale);

    /**
     * 更新平移
     *
     * @param offsetX
     * @param offsetY
     */
    void updateTranslate(float offsetX, float offsetY);

    /**
     * 更新定位
     *
     * @param x
     * @param y
     * @param direction
     */
    void updateLoc(double x, double y, int direction);

    /**
     * 最大缩放比例
     *
     * @return
     */
    float getMaxZoom();

    /**
     * 增大
     */
    int zoomIn();

    /**
     * 减小
     */
    int zoomOut();

    /**
     * 事件回调
     */
    void setOnUserActionListener(UserActionListener listener);

    /**
     * 设置不同跟随模式
     *
     * @param mode
     */
    void setFollowingMode(FollowingMode mode);

    /**
     * 销毁地图
     */
    void destory();

    /**
     * 保存现场
     */
    MapState saveState();

    /**
     * 回复现场
     */
    void restoreState(MapState mapState);

    /**
     * 添加Maker
     *
     * @param cell
     */
    void addMarker(PoiMapCell cell);

    /**
     * 删除Marker
     */
    void removeMarker(PoiMapCell cell);

    /**
     * 清楚所有的Marker
     */
    void clearMarkers();

    /**
     * 加载json数据
     *
     * @param jsonStr
     */
    int loadJsonMapData(String jsonStr);

    /**
     * 加载bin数据
     *
     * @param mapData
     */
    int loadBinMapData(byte[] mapData);

    /**
     * 图上点转poi
     *
     * @param px,py
     * @return
     */
    PoiMapCell graphPoint2POI(double px, double py);

    /**
     * 设置定位精度范围
     *
     * @param precisionRange
     * @param fl
     */
    void setPrecisionRange(float precisionRange, int fl);

    /**
     * 设置高亮区域
     *
     * @param polygonRing
     * @param fl_sourceid
     */
    void setSegments(Segment[] polygonRing, int fl_sourceid);

    /**
     * 获取当前的楼层信息
     * * 楼层名称 楼层源id 楼层index
     */
    ArrayList<FloorInfo> getFloorInfo();

    /**
     * 设置指南针角度回调
     *
     * @param mListener
     */
    void setOnCompassAngleChangeListener(CompassAngleChangeListener mListener);

    /**
     * 根据传递过来的px计算米数
     *
     * @param pixels
     * @return
     */
    float convertPixelsToMeters(int pixels);

    /**
     * 获取当前渲染的最小比例尺
     *
     * @param listener
     */
    void setOnScaleListener(OnScaleListener listener);

    /**
     * Registered through setOnScaleListener; ALiMapView hands it straight to the overlay.
     */
    interface OnScaleListener {
        void onScale(float scale);
    }

    /**
     * 获取当前地图数据版本信息
     *
     * @return
     */
    String getMapDataVersion();

    /**
     * 地图发生什么变换后回调
     */
    void setMapChangeListener(OnMapChange listener);

    /**
     * 定义一个监听器，对某些事件做监听
     */
    interface OnMapChange {
        /**
         * May be called from the Runnable queued on the renderer, as for load floor and restore
         * state, not only from the UI thread.
         */
        void onChange(TYPE_MAP_CHANGE type);
    }


    /**
     * 标记地图发生什么变化
     */
    enum TYPE_MAP_CHANGE {
        /**
         * 设置中心点
         */
        TYPE_SET_VIEWPOIT,
        /**
         * 放大
         */
        TYPE_ZOOMIN,
        /**
         * 缩小
         */
        TYPE_ZOOMOUT,
        /**
         * 加载地图
         */
        TYPE_LOAD_FLOOR,
        /**
         * 角度发生了变化
         */
        TYPE_ROTATE,
        /**
         * 发生了缩放
         */
        TYPE_SCALE,
        /**
         * 发生平移
         */
        TYPE_TRANSLATE,
        /**
         * 位置更新
         */
        TYPE_UPDATE_LOC,
        /**
         * 地图现场回复
         */
        TYPE_RESTORE_STATE
    }

    /**
     * Registered on the overlay. ALiMapView does not call it itself.
     */
    interface CompassAngleChangeListener {
        void onAngleChange(float angle);
    }

    /**
     * 地图数据加载监听器
     */
    interface MapDataLoadListener {
        /**
         * Called when the engine reports that data has loaded. If no listener is set, the event is
         * ignored.
         */
        void onMapDataLoad();
    }

}
