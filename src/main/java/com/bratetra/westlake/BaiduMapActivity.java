/*
 * Shows a map screen that a host activity drives with text commands. onCreate reads the launch URI
 * into api_commends, and createBaiduMap and initBaiduMap build the header, map view, zoom and
 * locate buttons, route bar, bottom buttons, search box, popup and location tracking. initBaiduMap
 * then queues a message that asks the host for the markers to add. The host then calls the public
 * add_*, set_center, show_annotation_center and similar methods; each one cuts off a fixed-length
 * command prefix and splits the rest on ';' and ','. When a marker is tapped it writes the shared
 * selection fields (curName, curPoint, curFid, more), which the popup listener, travel buttons and
 * detail buttons then read. Replies go back through
 * MGActivity.activity_instance.foreignerSDKApiBack, and delete_BaiduMap tears the screen down and
 * finishes it.
 */
package com.bratetra.westlake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.MyLocationOverlay.LocationMode;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.z11.mobile.framework.MGActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each command handler removes its command name by a fixed character count, so renaming a command
 * means changing that handler's substring offset as well.
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class BaiduMapActivity extends Activity {
	// Set to this instance in onCreate and reset to null in delete_BaiduMap; add_functionView also
	// passes it as the Context for the zoom-in button, so onCreate must have run first.
	public static BaiduMapActivity activity_instance=null;
	//与f层交互
	public String[] api_commends=null;//"baidumapservice://XXXX{args0}&{args1}&...\n"
									//其中，first_commend特指XXXX，格式为 x,y,w,h
									//args0为地图subview的左距离，上距离，宽，高
	//百度地图
	public BMapManager mBMapMan=null;
	public MKMapViewListener mMapListener = null;
    public MapView mMapView=null;
    public MapController mMapController = null;
    public MyPopOverlay pop =null;
    // Current zoom level. The status listener in add_mapView keeps it in step with gestures, and
    // the zoom buttons keep it between 3 and 19.
    public float zoomLevel;
    // True when the last tapped marker's bubble leads on; init_pop acts on a bubble click only
    // when this is set and curName is non-null.
    public boolean more=false;
    // Scratch holder for each button layout that gets inflated; only the button taken out of it is
    // kept, so it ends up holding the last layout inflated.
    public View viewCache=null;
    public View searchCache =null;
    public View routeCache=null;
    public Button bus_Btn=null;
    public Button car_Btn=null;
    public Button walk_Btn=null;
    public Button around_Btn=null;
    public Button notice_Btn=null;
    // Created in init_routeSearch; POI, suggestion and route results all come back through the
    // listener registered there.
    public MKSearch mSearch=null;
    public AutoCompleteTextView searchText=null;
    public TextView routeText=null;
    public Button cancelRoute_Btn=null;
    public Button search_Btn = null; 
    public Button smaller_Btn = null; 
    public Button larger_Btn = null;
    public Button func_Btn = null;
    public Button detail_Btn=null;
    public Button route_Btn=null;
    public Button clear_Btn=null;
    public Button detail_Btn1=null;
    public Button route_Btn1=null;
    
    public TextView title_labelTextView =null;
    
	public FrameLayout parentLayout=null;
	public FrameLayout topLayout=null;
	public View travelChoice=null;
	
	// The one route overlay on the map. Each route callback removes the old one before adding its
	// own, and the route bar's cancel button removes it.
	public Overlay overlay=null;
	public TransitOverlay transitOverlay=null;
	public RouteOverlay routeOverlay=null;
	// Selection state written by the markers' onTap methods and cleared by a tap on empty map. The
	// detail buttons need curName, the travel buttons route to curPoint, and the bubble listener
	// sends curName or curFid.
	public String curName=null;
	public String curFid=null;
	// Chooses what a bubble click sends in init_pop: 0 sends "click bubble:", 1 "enter facility
	// detail:", 2 "view detail call:", 3 "enter ticket detail:", and -1 sends nothing. It is a
	// single activity-wide value, so the most recent add_* call decides it for every marker.
	public int popCallType=0;
	public GeoPoint curPoint=null;
	public String pointStr=null;
	
	// Created in add_GPS_Function. The locate button and onMapMoveFinish change its mode, and
	// MyLocationListenner feeds it position fixes.
	public locationOverlay myLocationOverlay = null;
    public boolean isRequest = false;//是否手动触发请求定位
    public boolean isFirstLoc= false;//是否首次定位
    
	public PoiOverlay poi = null;//用于搜索时返回的列表
	
	public LocationClient mLocClient;//定位SDK的核心类
    public LocationData locData = null;//定位数据
    public MyLocationListenner myListener = new MyLocationListenner();
    
    // Tells Annotation.onTap what to reveal: true shows the detail and route buttons, false shows
    // the travel choice row.
    public boolean viewTag=false;
    // When true, a tap on empty map also hides the travel choice row; createBaiduMap sets it to
    // true.
    public boolean hideTravelChoice=false;
    
    public ArrayAdapter<String> sugAdapter = null;
    
    // Current locate mode: 0 normal, 1 following, 2 compass. A click applies the mode after the
    // current one and advances the value modulo 3.
    public int func_pic;
    
    // Decoded marker icons, kept so that delete_BaiduMap can recycle them when the screen closes.
    public Vector<Bitmap> bitmaps=new Vector<Bitmap>();
    
    // Size of the map area from the geometry command, stored by initBaiduMap; change_bottom_Btn
    // and add_general_annotation size their views from it.
    public int w,h;
    // SDK level from getAndroidSDKVersion; views are given an alpha only when this reaches
    // HONEYCOMB.
    public int version=0;
    
    // Centre stored by set_center; add_mapView uses it in place of the fixed default centre when
    // it is already set.
    public GeoPoint setted_center_pointGeoPoint=null;
    // Title from the latest show_annotation_center call; add_general_annotation centres and opens
    // any later marker that has this title.
    public String showing_center_name=null;
    
    // The map manager is initialised here, before any MapView exists. If the launch data is the
    // back-to-map URI, nothing is built. Any other data loses its 18-character prefix, is split on
    // '&', and its first part places and sizes the map.
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	Log.i("baidumap","create");
        super.onCreate(savedInstanceState);
        activity_instance=BaiduMapActivity.this;
        mBMapMan = new BMapManager(getApplicationContext());
        mBMapMan.init("YOUR_BAIDU_MAP_KEY",new MKGeneralListener() {
			
			@Override
			public void onGetPermissionState(int iError) {
				// Any non-zero permission code means the key check failed, and the toast shows
				// that code.
				if (iError != 0) {
		            Toast.makeText(getApplicationContext(), 
		            	"请在输入正确的授权Key,并检查您的网络连接是否正常！error: "+iError, Toast.LENGTH_LONG).show();
		        }
			}
			
			@Override
			public void onGetNetworkState(int iError) {
				// Only network codes 2 and 3 raise a toast; other codes pass silently.
				if (iError == 2) {
		            Toast.makeText(getApplicationContext(), "您的网络出错啦！",
		                Toast.LENGTH_LONG).show();
		        }
		        else if (iError == 3) {
		            Toast.makeText(getApplicationContext(), "输入正确的检索条件！",
		                    Toast.LENGTH_LONG).show();
		        }
			}
		});	
        version=getAndroidSDKVersion();
        
        String api=getIntent().getDataString();
        if(!api.equals("baidumapservice://back_to_map_again")){
	        api_commends=api.substring(18).split("&");

	        //设定百度地图位置，以及大小
	        create_BaiduMap(api_commends[0]);
        }
    }
    // Runs when the existing activity is brought forward again. The back-to-map URI tells the host
    // to come back without animation; other URIs are ignored here.
    protected void onNewIntent(android.content.Intent arg0) {
    	super.onNewIntent(arg0);
    	if(arg0.getDataString().equals("baidumapservice://back_to_map_again"))
    		MGActivity.activity_instance.foreignerSDKApiBack("back with out animation");
    }
    // Acts only when a map view exists: it makes the map visible and then runs the full tear-down
    // in delete_BaiduMap.
    public void deleteBaiduMapWithOutAnimation()
    {
    	if(mMapView!=null){
    		mMapView.setVisibility(View.VISIBLE);
    		delete_BaiduMap();
    	}
    }
    // After the 17-character prefix the arguments are lat,lon;name;description;fid. The marker is
    // tapped at once so its bubble opens, and popCallType 3 makes a bubble click send "enter
    // ticket detail:" with the fid. If fid is the text "null", the more-info button is hidden and
    // the bubble does nothing.
    public void add_ticket_point(String api){
    	
    	api=api.substring(17);
    	String[] api_args=api.split(";");
    	//解析门票标定信息
    	double longitude=0,latitude=0;
    	String name=null;
    	GeoPoint point=null;
    	String description=null;
    	String fid=null;
    	if(api_args.length>0){
    		String add_parameters=api_args[0];
    		String[] tmp=add_parameters.split(",");
    		latitude=Double.valueOf(tmp[0]);
	        longitude=Double.valueOf(tmp[1]);
	        // Degrees become integer microdegrees: a latitude of 30.25 becomes 30250000, and the
	        // cast drops any digits past the sixth decimal.
	        point=new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
    	}
    	if(api_args.length>1){
    		name=api_args[1];
    	}
    	if(api_args.length>2){
    		description=api_args[2];
    	}
    	if(api_args.length>3){
    		fid=api_args[3];
    	}
    	Drawable marker = getResources().getDrawable(R.drawable.marker);
	    TicketAnnotation ann = new TicketAnnotation(marker,mMapView);
	    ann.setFid(fid);//设定参数
	    ann.setPoint(point);
	    ann.setTitle(name);
	    ann.setSubtitle(description);
	    popCallType=3;
	    OverlayItem oly=new OverlayItem(point,name,"");
	    oly.setMarker(marker);
	    // An anchor of (0.5, 1.0) puts the bottom centre of the marker image on the point, so the
	    // pin tip marks the place.
	    oly.setAnchor(0.5f, 1.0f);
	    ann.addItem(oly);
	    if(fid.equals("null")){
	    	ann.noMoreInfo();
	    }
	    mMapView.getOverlays().add(ann);
	    // Tapping item 0 here opens the bubble and fills the selection fields without waiting for
	    // the user.
	    ann.onTap(0);
    }
    public void add_search_field(){
    	
    }
   
    public void get_bundle_id(String api){
    	
    }
    public void pay_order(String api){
		
	}
    public void connect_route_line(String api){
		
	}
    public void search_path(String api){
		
	}
    
    // After the 23-character prefix the arguments are lat,lon;title;station_id. The marker is not
    // tapped here; a later tap fetches the station data in WeatherPointAnnotation.onTap, and
    // popCallType -1 makes a bubble click send nothing.
    public void add_weather_annotation(String api){//api格式：x,y;title;station_id;
    	api=api.substring(23);
    	String[] api_args=api.split(";");
    	//解析天气站标定信息
    	double longitude=0,latitude=0;
    	String name=null;
    	GeoPoint point=null;
    	String station_id=null;
    	
    	if(api_args.length>0){
    		String add_parameters=api_args[0];
    		String[] tmp=add_parameters.split(",");
    		latitude=Double.valueOf(tmp[0]);
	        longitude=Double.valueOf(tmp[1]);
	        point=new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
    	}
    	if(api_args.length>1){
    		name=api_args[1];
    	}
    	if(api_args.length>2){
    		station_id=api_args[2];
    	}
    	Drawable marker = getResources().getDrawable(R.drawable.marker);
    	WeatherPointAnnotation ann = new WeatherPointAnnotation(marker,mMapView);
    	ann.setPoint(point);
	    ann.setStation_id(station_id);
	    ann.setTitle(name);
	    OverlayItem oly=new OverlayItem(point,name,"");
	    oly.setMarker(marker);
	    oly.setAnchor(0.5f, 1.0f);
	    ann.addItem(oly);
	    popCallType=-1;
	    mMapView.getOverlays().add(ann);
    }
    
   // Reads lat,lon;name after a 20-character prefix, opens the marker's bubble and centres the map
   // on it. curPoint is set here, so the travel buttons route to this point even before anyone
   // taps it.
   public void add_navi_annotation(String api)
    {
    	api=api.substring(20);
    	String[] api_args=api.split(";");
    	//解析导航点标定信息
    	double longitude=0,latitude=0;
    	String name=null;
    	GeoPoint point=null;
    	
    	
    	if(api_args.length>0){
    		String add_parameters=api_args[0];
    		String[] tmp=add_parameters.split(",");
    		latitude=Double.valueOf(tmp[0]);
	        longitude=Double.valueOf(tmp[1]);
	        point=new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
    	}
    	if(api_args.length>1){
    		name=api_args[1];
    	}
    	
    	Drawable marker = getResources().getDrawable(R.drawable.marker);
    	Annotation ann=new Annotation(marker,mMapView);
    	ann.setPoint(point);
    	curPoint=point;
    	ann.setTitle(name);
    	popCallType=-1;
    	OverlayItem oly=new OverlayItem(point,name,"");
    	oly.setMarker(marker);
    	oly.setAnchor(0.5f, 1.0f);
    	ann.addItem(oly);
    	mMapView.getOverlays().add(ann);
    	if(travelChoice!=null)
    		travelChoice.setVisibility(View.VISIBLE);
    	ann.onTap(0);
    	mMapController.setCenter(point);
    }
    
    // After the 19-character prefix the arguments are type;lat,lon;name;description;fid, so the
    // coordinates are the second field here. viewTag false makes a tap show the travel row instead
    // of the detail and route buttons.
    public void add_facility_point(String api){
    	viewTag=false;
    	api=api.substring(19);
    	
    	String[] api_args=api.split(";");
    	//解析设施标定信息
    	double longitude=0,latitude=0;
    	String name=null;
    	GeoPoint point=null;
    	String description=null;
    	String fid=null,type;
    	if(api_args.length>0){
    		type=api_args[0];
    	}
    	if(api_args.length>1){
    		String add_parameters=api_args[1];
    		String[] tmp=add_parameters.split(",");
    		latitude=Double.valueOf(tmp[0]);
	        longitude=Double.valueOf(tmp[1]);
	        point=new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
    	}
    	if(api_args.length>2){
    		name=api_args[2];
    	}
    	if(api_args.length>3){
    		description=api_args[3];
    	}
    	if(api_args.length>4){
    		fid=api_args[4];
    	}
    	Drawable marker = getResources().getDrawable(R.drawable.marker);
    	Annotation ann=new Annotation(marker,mMapView);
    	ann.setFid(fid);
    	ann.setPoint(point);
    	curPoint=point;
    	ann.setTitle(name);
    	ann.setIs_detail(false);
    	if(description!=null&&description.equals("1")){//描述为1，则进行详情需要点击后进入
	    	popCallType=1;
	    	ann.setIs_detail(true);
	    	// Must come before the onTap below, because onTap draws whichever bubble layout
	    	// popCache holds at that moment.
	    	ann.changePopCache();//改变pop的行为
	    }else{
	    	popCallType=-1;
	    	ann.setIs_detail(false);
	    }
    	OverlayItem oly=new OverlayItem(point,name,"");
    	oly.setMarker(marker);
    	oly.setAnchor(0.5f, 1.0f);
    	ann.addItem(oly);
    	mMapView.getOverlays().add(ann);
    	if(travelChoice!=null)
    		travelChoice.setVisibility(View.VISIBLE);
    	ann.onTap(0);
    	
    }
	// Reads lat,lon;name;vid after a 25-character prefix. viewTag true makes taps show the detail
	// and route buttons, and popCallType 2 makes a bubble click send "view detail call:" with the
	// name. No anchor is set on this item, unlike the other markers.
	public void add_routeline_annotation(String api){
		viewTag=true;
		api=api.substring(25);
		
	 	//add annotation
    	String name=null;
    	GeoPoint point=null;
    	double longitude=0,latitude=0;
    	String vid=null;
    	String[] api_args=api.split(";");
    	if(api_args.length>0){
    		String add_parameters=api_args[0];
    		String[] tmp=add_parameters.split(",");
    		latitude=Double.valueOf(tmp[0]);
	        longitude=Double.valueOf(tmp[1]);
	        point=new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
    	}
    	if(api_args.length>1){
    		name=api_args[1];
    	}
    	if(api_args.length>2){
    		vid=api_args[2];
    	}
    	
    	Drawable marker = getResources().getDrawable(R.drawable.marker);
    	Annotation ann=new Annotation(marker,mMapView);
    	ann.setVid(vid);
    	ann.setPoint(point);
    	curPoint=point;
    	ann.setTitle(name);
    	popCallType=2;
    	ann.changePopCache();
    	OverlayItem oly=new OverlayItem(point,name,"");
    	oly.setMarker(marker);
    	ann.addItem(oly);
    	mMapView.getOverlays().add(ann);
    	ann.onTap(0);
	}
    // Returns the first MyPoiOverlay on the map whose title exactly equals the argument, or null
    // if there is none.
    public MyPoiOverlay search_MyPoiOverlay(String title){
    	Iterator<Overlay> iterator=mMapView.getOverlays().iterator();
		Overlay lay;
		while(iterator.hasNext()){
			lay=iterator.next();
			if(lay instanceof MyPoiOverlay){
				MyPoiOverlay mpo=(MyPoiOverlay)lay;
				if(mpo.getTitle().equals(title))
					return mpo;
			}
		}
		return null;
    }
    // Unlike search_MyPoiOverlay this matches on containment, so "Bridge" finds a marker titled
    // "Stone Bridge"; the first match in overlay order wins, and null means no match.
    public MyOverlay search_MyOverlay(String title){
    	Iterator<Overlay> iterator=mMapView.getOverlays().iterator();
		Overlay lay;
		while(iterator.hasNext()){
			lay=iterator.next();
			if(lay instanceof MyOverlay){
				MyOverlay mpo=(MyOverlay)lay;
				if(mpo.getTitle().contains(title))
					return mpo;
			}
		}
		return null;
    }
    // Sends the text after an 11-character prefix as a suggestion search in a fixed city, and the
    // results fill sugAdapter through onGetSuggestionResult. Nothing happens before
    // init_routeSearch has created mSearch.
    public void search_poi(String api){
    	String name=api.substring(11);
    	if(mSearch!=null)
    		mSearch.suggestionSearch(name, "杭州");
    }
    // Stores the name so that a MyOverlay added later with this title is centred by
    // add_general_annotation. It also centres and taps every MyOverlay already on the map with
    // exactly this title; if several match, the last one stays centred.
    public void show_annotation_center(String api){
    	String name=api.substring(23);
    	showing_center_name=name;
    	MyOverlay mo=null;
    	Overlay lay;
		Iterator<Overlay> iterator=mMapView.getOverlays().iterator();
		while(iterator.hasNext()){
			lay=iterator.next();
			if(lay instanceof MyOverlay){
				mo=(MyOverlay)lay;
				if(mo.getTitle().equals(name)){
					mMapController.setCenter(mo.getPoint());
					mo.onTap(0);
				}
			}
		}
    }
    
    
    
    public void add_travel_annotation(String command){
    	String[] addcommand=command.substring(22).split(";");
    	if (addcommand.length>0)
    	{
	        String[] tmp=addcommand[0].split(",");
	        GeoPoint p=new GeoPoint((int)(Double.parseDouble(tmp[0])*1E6), (int)(Double.parseDouble(tmp[1])*1E6));
	    }
	    if (addcommand.length>1){
	    	String s=addcommand[1];
	    }
	    if (addcommand.length>2){
	    	String s=addcommand[2];
	    }
    }
    // After the 23-character prefix the arguments are click;lat,lon;title;iconAsset;desc, where
    // the fourth field names an asset image that becomes the marker icon. The bottom button bar is
    // rebuilt first. No overlay is added when the map view is missing or the image does not
    // decode.
    public void add_general_annotation(String api)
    {

    	//删除旧的底部按钮
    	change_bottom_Btn();

    	String[] addcommand=api.substring(23).split(";");
    	double latitude=0,longitude=0;
    	GeoPoint point=null;
		String title=null;
		String subtitle=null;
		String desc=null;
		String add_parameters=null;
		String click=null;
		if (addcommand.length>0){
	        click=addcommand[0];
	    }
	    if (addcommand.length>1){
	        add_parameters=addcommand[1];
	        String[] tmp=add_parameters.split(",");
	        latitude=Double.parseDouble(tmp[0]);
	        longitude=Double.parseDouble(tmp[1]);
	        point=new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
		}
	    if (addcommand.length>2){
	        title=addcommand[2];
	    }
	    if (addcommand.length>3){
	        subtitle=addcommand[3];
	    }
	    if (addcommand.length>4){
	        desc=addcommand[4];
	    }
	    AssetManager asm=getResources().getAssets();
	    InputStream is=null;
	    try{
	    // If the asset cannot be opened the exception is swallowed and is stays null.
	    is=asm.open(subtitle);
	    }catch(IOException e){
	    	
	    }
	    Bitmap bMap =null;
	    if(mMapView!=null){
	    bMap=BitmapFactory.decodeStream(is);
	    if(bMap!=null){
	    	// The decoded original, not the scaled copy made below, goes into bitmaps to be
	    	// recycled.
	    	bitmaps.add(bMap);
	    	int c_w=bMap.getWidth();
	    	int c_h=bMap.getHeight();
	    	// Icons are scaled to a square whose side is 6% of the map width: with w = 720 both
	    	// sides become 43 px whatever the source size, so images that are not square get
	    	// stretched.
	    	int n_w=(int) (0.06*w);
	    	int n_h=(int) (0.06*w);
	        float scaleWidth  = ((float) n_w) / c_w; 
	         float scaleHeight = ((float) n_h) / c_h; 
	         // 取得想要缩放的matrix参数 
	         Matrix matrix = new Matrix(); 
	         matrix.postScale(scaleWidth, scaleHeight); 
	         // 得到新的图片 
	         bMap=Bitmap.createBitmap(bMap, 0, 0, c_w, c_h, matrix, true);
	    Drawable marker=new BitmapDrawable(bMap);
	    // The launcher icon is only the overlay's default marker; the item's own marker set below
	    // is the one drawn at this point.
	    MyOverlay mOverlay=new MyOverlay(getResources().getDrawable(R.drawable.ic_launcher),mMapView);
	    mOverlay.setTitle(title);
	    mOverlay.setPoint(point);
	    mOverlay.setMyPoint(add_parameters);
	    OverlayItem oly=new OverlayItem(point,title,"");
	    oly.setMarker(marker);
	    mOverlay.addItem(oly);
	    // Click flag "a" switches to the plain bubble and sets popClickable false; any other flag
	    // keeps the clickable bubble.
	    if(click.equals("a"))
	    	mOverlay.changePopCache();
	    mMapView.getOverlays().add(mOverlay);
	    
	    //如果正在显示的名称等于本addgeneral的名称
	    if(showing_center_name!=null){
	    if(showing_center_name.equals(title)){
		    mMapController.setCenter(point);
			mOverlay.onTap(0);
	    }}
	    }
	    }
	    try{
	    if(is!=null)
	    	is.close();
	    }catch(IOException e){
	    }
    }
	// Drops a 16-character command name and reads x,y,w,h as floats, which createBaiduMap
	// truncates to ints; the string needs four comma-separated numbers.
	public void create_BaiduMap(String api){
		String[] tmp=api.substring(16).split(",");
		createBaiduMap(Float.valueOf(tmp[0]),Float.valueOf(tmp[1]),Float.valueOf(tmp[2]),Float.valueOf(tmp[3]));
	}
    
    // Reads lat,lon;title;subtitle after a 15-character prefix and adds a MyPoiOverlay holding
    // that title and subtitle, so search_MyPoiOverlay can later find it by exact title.
    public void add_annotation(String api) {
    	api=api.substring(15);
    	String[] addcommand=api.split(";");
    	double latitude=0,longitude=0;
    	GeoPoint point=null;
		String title=null;
		String subtitle=null;
	    String add_parameters=null;
	    if (addcommand.length>0){
	        add_parameters=addcommand[0];
	        String[] tmp=add_parameters.split(",");
	        latitude=Double.valueOf(tmp[0]);
	        longitude=Double.valueOf(tmp[1]);
	        point=new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
		}
	    if (addcommand.length>1){
	        title=addcommand[1];
	    }
	    if (addcommand.length>2){
	        subtitle=addcommand[2];
	    }
	    MyPoiOverlay myOverlayOne = new MyPoiOverlay(BaiduMapActivity.this,mMapView,mSearch);
	  myOverlayOne.setTitle(title);
	  myOverlayOne.setSubtitle(subtitle);
	  mMapView.getOverlays().add(myOverlayOne);
	}

    public void add_imageannotation(String api) {
    	api=api.substring(20);
    	String[] addcommand=api.split(";");
    	double latitude=0,longitude=0;
    	GeoPoint point=null;
		String title=null;
		String subtitle=null;
	    String add_parameters=null;
	    String img_filename=null;
	    if (addcommand.length>0){
	        img_filename=addcommand[0];
	    }
	    if (addcommand.length>1){
	        add_parameters=addcommand[1];
	        String[] tmp=add_parameters.split(",");
	        latitude=Double.valueOf(tmp[0]);
	        longitude=Double.valueOf(tmp[1]);
	        point=new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
		}
	    if (addcommand.length>2){
	        title=addcommand[2];
	    }
	    if (addcommand.length>3){
	        subtitle=addcommand[3];
	    }
	}
    
    public void search_bus_line(String api){
    	api.substring(16);
    }
    
    // Needs at least lat,lon after an 11-character prefix and an existing map view. The point is
    // stored in setted_center_pointGeoPoint and the map is centred on it if a controller exists.
    public void set_center(String api){
    	String[] tmp=api.substring(11).split(",");
    	if(tmp.length>=2&&mMapView!=null){
    		setted_center_pointGeoPoint=new GeoPoint((int)(Double.valueOf(tmp[0])*1E6), (int)(Double.valueOf(tmp[1])*1E6));
    	if(mMapController!=null){
    		mMapController.setCenter(setted_center_pointGeoPoint);
    	}
    	}
    }
    // Tells the host true or false according to whether a map view has been built.
    public void check_baidumap_exist(){
    	if(mMapView==null){
    		MGActivity.activity_instance.foreignerSDKApiBack("check baidumap:false");
    	}else{
    		MGActivity.activity_instance.foreignerSDKApiBack("check baidumap:true");
    	}
    }
    
    // HIDE_NOT_ALWAYS leaves the keyboard up when the user opened it explicitly.
    public void hide_keyboard_view (){
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
    	// The window's own token serves, so nothing need be focused.
    	imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
    }
    // Adds the image file at the path given after an 11-character prefix to the device gallery
    // through MediaStore; any failure is ignored and the host gets no reply.
    public void save_image(String api){//command:path;
    	String path=api.substring(11);
    	try{
    		MediaStore.Images.Media.insertImage(getContentResolver(),path,"","");
	    }catch(Exception e){
	    }
    }
    // Does nothing until a map view exists; otherwise it resumes map drawing and makes the map and
    // its container visible.
    public void show_BaiduMap_again(){
    	if(mMapView!=null){
    	mMapView.onResume();
    	mMapView.setVisibility(View.VISIBLE);
    	parentLayout.setVisibility(View.VISIBLE);
    	}
    }
    // Brings another activity forward with a VIEW intent. REORDER_TO_FRONT moves an existing
    // instance to the top rather than starting a new one, so this screen stays alive underneath
    // and can be shown again.
    public void hide_Baidu_map(){
    	Intent intent=new Intent("android.intent.action.VIEW",Uri.parse("hzwestlake://saasx"));
    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.anim.push_in_left,R.anim.stay_to_left);
    }
    // Tells the host first, then stops location and the map manager, drops overlay and view
    // references, and recycles every stored icon. It clears the static instance last and finishes
    // with the closing slide. The back key and back button null mLocClient before calling here, so
    // it is not stopped twice.
    public void delete_BaiduMap()
    {
    	MGActivity.activity_instance.foreignerSDKApiBack("finish BaiduMapActivity");
    	if(mLocClient!=null){
    		mLocClient.stop();
    		mLocClient=null;
    	}
    	if(mBMapMan!=null){
    		mBMapMan.stop();
    		mBMapMan=null;
    	}
    	pop=null;
    	mMapController=null;
    	overlay=null;
    	poi=null;
    	viewCache=null;
    	routeCache=null;
    	//释放图片资源
    	for(Bitmap bitmap:bitmaps){
    		bitmap.recycle();
    	}
    	bitmaps.clear();
    	activity_instance=null;
    	finish();
    	overridePendingTransition(R.anim.stay_to_right,R.anim.push_in_right);
    }
    
    // Turns a detached, inflated view into the popup bitmap: it is measured with no size limit,
    // laid out at its natural size and drawn into its drawing cache. The old cache is destroyed
    // first so that text set just before the call shows up in the image.
    public Bitmap getBitmapFromView(View v){
    	v.destroyDrawingCache(); 
    	v.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
    	v.layout(0,0,v.getMeasuredWidth(),v.getMeasuredHeight());
    v.setDrawingCacheEnabled(true);   
    return v.getDrawingCache(true);
	}
    // Builds the search bar across the top 8% of the map area. The keyboard action goes to a
    // matching marker or to a city POI search, typing toggles the clear button, focus shows the
    // cancel button, and cancel and clear reset the text. The route bar is then moved down so it
    // sits below the search bar.
    public void add_searchView(int w,int h){
    	
    	FrameLayout.LayoutParams text_Params = new FrameLayout.LayoutParams(w,(int)(0.08*h));
		text_Params.gravity=Gravity.TOP;
		text_Params.leftMargin=0;
		text_Params.topMargin=0;
		//说明：地点信息文字背景
		searchCache =this.getLayoutInflater().inflate(R.layout.search_view2, null);
		parentLayout.addView(searchCache,text_Params);
		searchText=(AutoCompleteTextView) searchCache.findViewById(R.id.search_text);
		search_Btn=(Button) searchCache.findViewById(R.id.cancel_search);
		search_Btn.setVisibility(View.GONE);
       // Looked up in the activity's content, not in searchCache, so it depends on searchCache
       // having been added to parentLayout above.
       final LinearLayout clear_View=(LinearLayout) findViewById(R.id.layout_clear_search_text);
		clear_Btn=(Button) searchCache.findViewById(R.id.clear_btn);
		//1.监听搜索键盘
        sugAdapter = new ArrayAdapter<String>(BaiduMapActivity.this,
                android.R.layout.simple_dropdown_item_1line);
        searchText.setAdapter(sugAdapter);
		searchText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Empty text does nothing; returning false lets the default editor action run as
				// well.
				if(searchText.getText().length()!=0){
					MyOverlay mto=search_MyOverlay(searchText.getText().toString());
					if(mto!=null){
						mMapController.animateTo(mto.getPoint());
						mto.onTap(0);
					}else{
						mSearch.poiSearchInCity("杭州", searchText.getText().toString());
					}
				}
				return false;
			}
		});
		//2.监听文本框
		searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while there is text to clear.
				if(searchText.getText().length()>0){
    				clear_View.setVisibility(View.VISIBLE);
    			}else{
    				clear_View.setVisibility(View.GONE);
    			}  
			}
		});
    	//3.监听文本框焦点
	searchText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					search_Btn.setVisibility(View.VISIBLE);
			}
		});
	    //4.监听取消搜索按钮，取消搜索点，必须要与4.监听清空文字按钮
	    search_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel removes the POI result markers, but it closes the bubble only if a type-0
				// overlay opened it, so a MyOverlay bubble (type 1) stays open.
				if(poi!=null&&mMapView.getOverlays().contains(poi))
				{
					mMapView.getOverlays().remove(poi);
				}
				if(pop!=null&&pop.type==0)
				{
					pop.hidePop();
					travelChoice.setVisibility(View.INVISIBLE);
				}
				searchText.setText("");
				search_Btn.setVisibility(View.GONE);
				clear_View.setVisibility(View.GONE);
				searchText.clearFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		    	imm.hideSoftInputFromWindow(searchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		});
	    clear_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchText.setText("");
				clear_View.setVisibility(View.GONE);
			}
		});
    	//5.重绘路线
    	
    	if(routeCache!=null){
      try{
    	// Removing and re-adding the route bar puts it above the search bar in drawing order and
    	// moves it from 2% to 10% of the height, just under the 8% search bar.
    	parentLayout.removeView(routeCache);
    	FrameLayout.LayoutParams routeInfo_Params= new FrameLayout.LayoutParams((int)(w*0.9),(int)(0.06*h));
    	routeInfo_Params.gravity=Gravity.TOP;
    	routeInfo_Params.leftMargin=(int) (w*0.05);
    	routeInfo_Params.topMargin=(int) (0.1*h);
		routeCache.setLayoutParams(routeInfo_Params);
		parentLayout.addView(routeCache);
       }catch(Exception e){
    	e.printStackTrace();
       }
    	}
    }
    // Stacks three square buttons, each 7% of the height, down the right side: zoom out at 65%,
    // zoom in at 72% and locate at 79% of the height. With w = 720 and h = 1200 each is 84 px
    // wide, its left margin is 720*0.95-84 = 600, and the tops are 780, 864 and 948.
    public void add_functionView(int w,int h){
      //1.添加放大缩小按钮
       FrameLayout.LayoutParams smaller_Params= new FrameLayout.LayoutParams((int)(0.07*h),
    		   (int)(0.07*h));
		smaller_Params.gravity=Gravity.TOP;
		smaller_Params.leftMargin=(int) (w*0.95-0.07*h);
		smaller_Params.topMargin=(int) (0.65*h);
	
		smaller_Btn = new Button(this);
		smaller_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.out));
		smaller_Btn.setTextColor(Color.BLACK);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			smaller_Btn.setAlpha((float) 0.8);
		}
		parentLayout.addView(smaller_Btn,smaller_Params);
		smaller_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps down from the current zoom, which tracks gestures, and stops at 3;
				// pinching to 16.4 and then pressing gives 15.4.
				zoomLevel--;
				if(zoomLevel<3){
					zoomLevel=3;
				}
				mMapController.setZoom(zoomLevel);
			}
		});
		
    	
		FrameLayout.LayoutParams larger_Params= new FrameLayout.LayoutParams((int)(0.07*h),
				(int)(0.07*h));
		larger_Params.gravity=Gravity.TOP;
		larger_Params.leftMargin=(int) (w*0.95-0.07*h);
		larger_Params.topMargin=(int) (0.72*h);
		larger_Btn = new Button(activity_instance);
		larger_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.in));
		larger_Btn.setTextColor(Color.BLACK);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			larger_Btn.setAlpha((float) 0.8);
		}
		parentLayout.addView(larger_Btn,larger_Params);
		larger_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps up one level and stops at 19, so at 18.6 a press gives 19 rather than
				// 19.6.
				zoomLevel++;
				if(zoomLevel>19){
					zoomLevel=19;
				}
					
				mMapController.setZoom(zoomLevel);
			}
		});
		
		FrameLayout.LayoutParams func_Params= new FrameLayout.LayoutParams((int)(0.07*h),
				(int)(0.07*h));
		func_Params.gravity=Gravity.TOP;
		func_Params.leftMargin=(int) (w*0.95-0.07*h);
		func_Params.topMargin=(int) (0.79*h);
		func_Btn = new Button(this);
		func_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.locate));
		func_Btn.setTextColor(Color.BLACK);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			func_Btn.setAlpha((float) 0.8);
		}
		parentLayout.addView(func_Btn,func_Params);
		func_pic=0;
		// The switch applies the mode after the current one: 0 leads to following, 1 to compass,
		// and 2 back to normal with the tilt reset to 0; the icon shows the new mode.
		func_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(func_pic)
				{
				case 0:
					func_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow));
		            myLocationOverlay.setLocationMode(LocationMode.FOLLOWING);
					break;
				case 1:
					func_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.heading));
					myLocationOverlay.setLocationMode(LocationMode.COMPASS);
					
					break;
				case 2:
					func_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.locate));
					mMapController.setOverlooking(0);
					myLocationOverlay.setLocationMode(LocationMode.NORMAL);
					break;
				}
				func_pic=(func_pic+1)%3;
				// Mode and icon changes show only after the map view is refreshed.
				mMapView.refresh();
				
			}
		});
    }
    
    // Creates the map view 50 px taller than the area and registers the tap, view and status
    // listeners. It starts at zoom 15 on a fixed default centre unless set_center has already
    // stored one.
    public void add_mapView(int w,int h){
    	
    	zoomLevel = 15;
    	//2.添加地图
    	FrameLayout.LayoutParams map_Params = new FrameLayout.LayoutParams(w,h+50);
        map_Params.gravity=Gravity.TOP;
        map_Params.leftMargin=0;
        map_Params.topMargin=0;
    	mMapView = new MapView(this);
		mMapView.setLayoutParams(map_Params);
		mMapView.requestFocus();
        mMapView.setTraffic(true);
		mMapView.setBuiltInZoomControls(false);
		parentLayout.addView(mMapView);
		mMapView.setVisibility(View.VISIBLE);
		mMapView.showScaleControl(true);
		mMapView.regMapTouchListner(new MKMapTouchListener(){

	      public void onMapClick(GeoPoint point){
	        // A tap on empty map hides the bubble and clears the whole selection, so the detail
	        // buttons then only show their hint toast; pop.type goes back to 0.
	        if(pop!=null)
	        {
	        	pop.type = 0;
	        	pop.hidePop();
	        	detail_Btn.setVisibility(View.INVISIBLE);
	        	route_Btn.setVisibility(View.INVISIBLE);
	        	curFid=null;
	        	curName=null;
	        	curPoint=null;
	        	pointStr=null;
		        if(hideTravelChoice)
		        	travelChoice.setVisibility(View.INVISIBLE);
	        }
	        // Routing is switched off until another marker or POI tap turns it on again.
	        if(route_Btn!=null)
	        route_Btn.setEnabled(false);
	        if(route_Btn1!=null)
		    route_Btn1.setEnabled(false);
	    }
	    public void onMapDoubleClick(GeoPoint point){
	    }
	    public void onMapLongClick(GeoPoint point){
	    }
 });
		mMapController = mMapView.getController();
		// Fixed default centre in microdegrees; it is replaced just below when a centre has been
		// stored.
		GeoPoint point = new GeoPoint(30253754, 120130092);
		mMapController.setCenter(point);
		if(setted_center_pointGeoPoint!=null)
			mMapController.setCenter(setted_center_pointGeoPoint);
		mMapController.setZoom(zoomLevel);
		mMapController.setCompassMargin((int)(w*0.1), (int)(h*0.15));
		//4.设置监听
		mMapListener = new MKMapViewListener() {
			
			@Override
			public void onMapMoveFinish() {
				// While following (func_pic 1), a finished drag returns to normal mode and the
				// locate icon, so the next click turns following on again.
				if(func_pic==1)
				{
				func_pic=0;
			    func_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.locate));
				mMapController.setOverlooking(0);
				myLocationOverlay.setLocationMode(LocationMode.NORMAL);
				}
			}
			
			@Override
			public void onMapLoadFinish() {
				
			}
			
			@Override
			public void onMapAnimationFinish() {
				
			}
			
			@Override
			public void onGetCurrentMap(Bitmap arg0) {
				
			}
			@Override
			public void onClickMapPoi(MapPoi poi) {
			}
		};
		mMapView.regMapViewListener(mBMapMan, mMapListener);
	      mMapView.regMapStatusChangeListener(new MKMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChange(MKMapStatus status) {
			      
				float level = status.zoom;//获取当前地图的缩放级别
				// Only a change larger than 0.000001 is copied, so the zoom buttons step from the
				// level reached by gestures.
				if (Math.abs(zoomLevel - level) > 0.000001) {
					//记录地图级别改变
					zoomLevel=level;
				}
			
			}
		});
    }

    // Swaps the two half-width bottom buttons from add_route_Btns for a row of thirds at 92% of
    // the height: route on the left, around in the middle, notice on the right. The travel row is
    // hidden again. It uses the stored w and h, so initBaiduMap must have run.
    public void change_bottom_Btn(){
    	
    	if(route_Btn!=null){
    	try{
      	parentLayout.removeView(route_Btn);
    	}catch(Exception e){
    	  	e.printStackTrace();
    	     }
    	}
    	
    	if(detail_Btn!=null){
        try{
          	parentLayout.removeView(detail_Btn);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
    	}

        FrameLayout.LayoutParams travel_Params = new FrameLayout.LayoutParams((int)(w*0.4),(int)(h*0.08));
		travel_Params.gravity=Gravity.TOP;
		travel_Params.leftMargin=(int) (w*0.05);
		travel_Params.topMargin=(int) (h*0.83);
		travelChoice.setLayoutParams(travel_Params);
		travelChoice.setVisibility(View.INVISIBLE);
	    FrameLayout.LayoutParams around_Params = new FrameLayout.LayoutParams((int)(w*0.3333),(int)(h*0.08+2));
		around_Params.gravity=Gravity.TOP;
		around_Params.leftMargin=(int) (w*0.3333);
		around_Params.topMargin=(int) (h*0.92);
		viewCache=this.getLayoutInflater().inflate(R.layout.around, null);
		around_Btn=(Button) viewCache.findViewById(R.id.around_Btn);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			around_Btn.setAlpha((float) 0.8);
		}
		around_Btn.setPadding((int)(0.05*w),0,(int)(0.05*w), 0);
		around_Btn.setTextSize(16);
        parentLayout.addView(around_Btn, around_Params);
		around_Btn.setVisibility(View.VISIBLE);
		around_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tells the host, then brings the other activity forward while the map stays alive
				// underneath.
				MGActivity.activity_instance.foreignerSDKApiBack("around call self");
				hide_Baidu_map();
			}
		});
        FrameLayout.LayoutParams detail_Params = new FrameLayout.LayoutParams((int)(w*0.25),(int)(h*0.08+2));
		detail_Params.gravity=Gravity.TOP;
		detail_Params.leftMargin=(int) (w*0.25);
		detail_Params.topMargin=(int) (h*0.92);
		viewCache=this.getLayoutInflater().inflate(R.layout.detail, null);
		detail_Btn1=(Button) viewCache.findViewById(R.id.detail_Btn);
		detail_Btn1.setPadding((int)(0.05*w),0,(int)(0.05*w), 0);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			detail_Btn1.setAlpha((float) 0.8);	
		}
		detail_Btn1.setTextSize(16);
		detail_Btn1.setVisibility(View.VISIBLE);
		detail_Btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(curName==null)
				{Toast.makeText(BaiduMapActivity.this.getApplicationContext(),
						"请选中一个景点以进入查看详情", Toast.LENGTH_SHORT).show();
				}
				else
				{MGActivity.activity_instance.foreignerSDKApiBack("view detail call:"+curName);
				hide_Baidu_map();}
			}
		});
        FrameLayout.LayoutParams notice_Params = new FrameLayout.LayoutParams((int)(w*0.3334),(int)(h*0.08+2));
		notice_Params.gravity=Gravity.TOP;
		notice_Params.leftMargin=(int) (w*0.6666);
		notice_Params.topMargin=(int) (h*0.92);
		viewCache=this.getLayoutInflater().inflate(R.layout.notice, null);
		notice_Btn=(Button) viewCache.findViewById(R.id.notice_Btn);
		notice_Btn.setPadding((int)(0.05*w),0,(int)(0.05*w), 0);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			notice_Btn.setAlpha((float) 0.8);	
		}
		notice_Btn.setTextSize(16);
        parentLayout.addView(notice_Btn, notice_Params);
		notice_Btn.setVisibility(View.VISIBLE);
		notice_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MGActivity.activity_instance.foreignerSDKApiBack("traffic notification call");
				hide_Baidu_map();
			}
		});
		
	    FrameLayout.LayoutParams route_Params = new FrameLayout.LayoutParams((int)(w*0.3333),(int)(h*0.08+2));
		route_Params.gravity=Gravity.TOP;
		route_Params.leftMargin=(int) (w*0.0);
		route_Params.topMargin=(int) (h*0.92);
		viewCache=this.getLayoutInflater().inflate(R.layout.route, null);
		route_Btn1=(Button) viewCache.findViewById(R.id.route_Btn);
		route_Btn1.setPadding((int)(0.05*w),0,(int)(0.05*w), 0);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			route_Btn1.setAlpha((float) 0.8);
		}
		route_Btn1.setTextSize(16);
        parentLayout.addView(route_Btn1, route_Params);
		route_Btn1.setVisibility(View.VISIBLE);
		// Stays disabled until a MyOverlay or POI tap enables it; a tap on empty map disables it
		// again.
		route_Btn1.setEnabled(false);
		route_Btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(travelChoice.getVisibility()==View.INVISIBLE)
				travelChoice.setVisibility(View.VISIBLE);
				else
				travelChoice.setVisibility(View.INVISIBLE);
			}
		});
    }

    
  // Creates the search object and its listener, which handles POI, suggestion and the three route
  // kinds. Each route callback keeps only the first plan, puts it into overlay in place of the old
  // route, fits the map to it and writes distance and time into the route bar.
  public void init_routeSearch()
  {
	mSearch=new MKSearch();
   	mSearch.init(mBMapMan, new MKSearchListener()
	 {
        public void onGetPoiResult(MKPoiResult res, int arg1, int iError) {
            // A failed or empty POI search only shows a toast and leaves the map unchanged.
            if (iError != 0 || res == null) {
                Toast.makeText(getApplicationContext(), "对不起，无法找到您需要的地点",
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (res.getCurrentNumPois() > 0) {
            	MyPoiOverlay poiOverlay = new MyPoiOverlay(BaiduMapActivity.this,mMapView,mSearch );
            	poiOverlay.setData(res.getAllPoi());
            	// The earlier result set is removed first, so poi always refers to the one POI
            	// overlay on the map.
            	if(poi!=null&&mMapView.getOverlays().contains(poi))
            	{
            		mMapView.getOverlays().remove(poi);
            	}
            	if(pop!=null){pop.hidePop();}
            	mMapView.getOverlays().add(poiOverlay);
            	poi=poiOverlay;
                mMapView.refresh();
                // The map moves to the first result that has a point; results without one are
                // skipped.
                for (MKPoiInfo info : res.getAllPoi()) {
                    if (info.pt != null){
                    	mMapView.getController().animateTo(info.pt);
                        break;
                    }
                }
            } else if (res.getCityListNum() > 0) {
                // With no POIs but matches in other cities, the toast lists those cities, each
                // followed by a comma.
                String strInfo = "在";
                for (int i = 0; i < res.getCityListNum(); i++) {
                    strInfo += res.getCityListInfo(i).city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                Toast.makeText(getApplicationContext(), strInfo, Toast.LENGTH_LONG).show();
            }
        	}
 
        public void onGetDrivingRouteResult(MKDrivingRouteResult res,
                int error) {
            // 错误号为4时不作处理
            if (error == 4) {
            	return;
            }
            if (error != 0 || res == null) {
                Toast.makeText(BaiduMapActivity.this.getApplicationContext(), "对不起，无法找到您所需路线", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only route 0 of plan 0 is drawn; any other plans in the result are ignored.
            routeOverlay = new RouteOverlay(BaiduMapActivity.this, mMapView);
            // 此处仅展示一个方案
            routeOverlay.setData(res.getPlan(0).getRoute(0));
            if(overlay!=null&&mMapView.getOverlays().contains(overlay)){
    			mMapView.getOverlays().remove(overlay);
    			overlay=null;
    		}
            overlay=routeOverlay;
            mMapView.getOverlays().add(routeOverlay);
            mMapView.refresh();
            // 使用zoomToSpan()缩放地图，使路线能完全显示在地图上
            mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
            // 移动地图到起点
            mMapView.getController().animateTo(res.getStart().pt);
            // 将路线信息显示在路线信息栏上
            String str="全程";
            // Distance is in metres and time in seconds: 2500 m and 5400 s give 2.5 km and 90
            // minutes, split into 1 hour and 30 minutes; the hour part is left out when it is 0.
            int l=res.getPlan(0).getDistance();
            int mm=res.getPlan(0).getTime()/60;
            int hh=mm/60;
            mm=mm%60;
            // Below 1000 m the whole metres are shown; from 1000 m up the value is divided by
            // 1000.0, so exactly 1000 m shows as 1.0 km.
            if(l<1000){
            	str+=""+l+"米，约";
            }else{
              str+=""+l/1000.0+"公里，约";	
            }
            if(hh>0){
            	str+=""+hh+"小时";
            }
            str+=""+mm+"分钟";
            routeText.setText(str);
            routeCache.setVisibility(View.VISIBLE);
        }
        

        public void onGetTransitRouteResult(MKTransitRouteResult res,
                int error) {
            // 错误号为4时不作处理
            if (error == 4) {
            	return;
			}
            if (error != 0 || res == null) {
                Toast.makeText(BaiduMapActivity.this.getApplicationContext(), "对不起，无法找到您所需路线", Toast.LENGTH_SHORT).show();
                return;
            }
            transitOverlay = new TransitOverlay(BaiduMapActivity.this, mMapView);
            // 此处仅展示一个方案
            transitOverlay.setData(res.getPlan(0));
            if(overlay!=null&&mMapView.getOverlays().contains(overlay)){
    			mMapView.getOverlays().remove(overlay);
    			overlay=null;
    		}
            mMapView.getOverlays().add(transitOverlay);
            overlay=transitOverlay;
            mMapView.refresh();
            // 使用zoomToSpan()缩放地图，使路线能完全显示在地图上
            mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
            // 移动地图到起点
            mMapView.getController().animateTo(res.getStart().pt);
            // 将路线信息显示在路线信息栏上
            String str="全程";
            int l=res.getPlan(0).getDistance();
            int mm=res.getPlan(0).getTime()/60;
            int hh=mm/60;
            mm=mm%60;
            if(l<1000){
            	str+=""+l+"米，约";
            }else{
              str+=""+l/1000.0+"公里，约";	
            }
            if(hh>0){
            	str+=""+hh+"小时";
            }
            str+=""+mm+"分钟";
            routeText.setText(str);
            routeCache.setVisibility(View.VISIBLE);
        }

        public void onGetWalkingRouteResult(MKWalkingRouteResult res,
                int error) {
            // 错误号为4时不作处理
            if (error == 4) {
            	return;
			}
            if (error != 0 || res == null) {
                Toast.makeText(BaiduMapActivity.this.getApplicationContext(), "对不起，无法获取您所在位置信息", Toast.LENGTH_SHORT).show();
                return;
            }
            routeOverlay= new RouteOverlay(BaiduMapActivity.this, mMapView);
            // 此处仅展示一个方案
            routeOverlay.setData(res.getPlan(0).getRoute(0));
            if(overlay!=null&&mMapView.getOverlays().contains(overlay)){
    			mMapView.getOverlays().remove(overlay);
    			overlay=null;
    		}
            overlay=routeOverlay;
            mMapView.getOverlays().add(routeOverlay);
            mMapView.refresh();
            // 使用zoomToSpan()缩放地图，使路线能完全显示在地图上
            mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
            // 移动地图到起点
            mMapView.getController().animateTo(res.getStart().pt);
            // 将路线信息显示在路线信息栏上
            String str="全程";
            int l=res.getPlan(0).getDistance();
            int mm=res.getPlan(0).getTime()/60;
            int hh=mm/60;
            mm=mm%60;
            if(l<1000){
            	str+=""+l+"米，约";
            }else{
              str+=""+l/1000.0+"公里，约";	
            }
            if(hh>0){
            	str+=""+hh+"小时";
            }
            str+=""+mm+"分钟";
            routeText.setText(str);
            routeCache.setVisibility(View.VISIBLE);
        }

        public void onGetAddrResult(MKAddrInfo res, int error) {
        }

        public void onGetBusDetailResult(MKBusLineResult result, int iError) {
        }

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			if (res == null || res.getAllSuggestions() == null) {
	            return;
	        }
		            // The adapter is emptied and refilled with each non-null suggestion key, then
		            // told to redraw its dropdown.
		            sugAdapter.clear();
		            for (MKSuggestionInfo info : res.getAllSuggestions()) {
		                if (info.key != null)
		                    sugAdapter.add(info.key);
		            }
		            sugAdapter.notifyDataSetChanged();
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
			if(error != 0){
                Toast.makeText(getApplicationContext(), "对不起，无法找到您需要的地点", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {
			
		}
    });
  }
  // Builds the route summary bar, hidden until a route arrives, the half-width detail and route
  // buttons along the bottom, and the hidden bus, car and walk row. Each travel button routes from
  // the last known location to curPoint inside a fixed city, and the answer comes back to the
  // listener from init_routeSearch.
  @SuppressLint("NewApi")
public void add_route_Btns(int w,int h){
	    FrameLayout.LayoutParams routeInfo_Params= new FrameLayout.LayoutParams((int)(w*0.9),(int)(0.06*h));
    	routeInfo_Params.gravity=Gravity.TOP;
    	routeInfo_Params.leftMargin=(int) (w*0.05);
    	routeInfo_Params.topMargin=(int) (0.02*h);
    	routeCache = this.getLayoutInflater().inflate(R.layout.route_info, null);
		routeText=(TextView) routeCache.findViewById(R.id.route_text);
		if (routeText != null) {
			routeText.setGravity(Gravity.CENTER);
		}
		cancelRoute_Btn = (Button) routeCache.findViewById(R.id.cancel_route);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			cancelRoute_Btn.setAlpha((float) 0.8);
		}
        parentLayout.addView(routeCache,routeInfo_Params);
		routeCache.setVisibility(View.INVISIBLE);
		cancelRoute_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			// Cancelling hides the bar and takes the drawn route off the map.
			routeCache.setVisibility(View.INVISIBLE);	
			if(overlay!=null)
			{
				mMapView.getOverlays().remove(overlay);
				overlay=null;
			}
			}
		});
    	
    	
        FrameLayout.LayoutParams detail_Params = new FrameLayout.LayoutParams((int)(w*0.5),(int)(h*0.08));
		detail_Params.gravity=Gravity.TOP;
		detail_Params.leftMargin=0;
		detail_Params.topMargin=(int) (h*0.92);
		viewCache=this.getLayoutInflater().inflate(R.layout.detail1, null);
		detail_Btn=(Button) viewCache.findViewById(R.id.detail_Btn);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			detail_Btn.setAlpha((float) 0.8);
		}
        parentLayout.addView(detail_Btn, detail_Params);
		detail_Btn.setVisibility(View.INVISIBLE);
		detail_Btn.setText("详情");
		detail_Btn.setTextSize(20);
		detail_Btn.setPadding((int)(0.15*w),0,(int)(0.15*w), 0);
		detail_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Detail needs curName, which MyPoiOverlay taps set to null, so a POI search
				// result only gets the hint toast.
				if(curName==null)
				{Toast.makeText(BaiduMapActivity.this.getApplicationContext(),
						"请选中一个景点以进入查看详情", Toast.LENGTH_SHORT).show();
				}
				else
				{hide_Baidu_map();
				MGActivity.activity_instance.foreignerSDKApiBack("view detail call:"+curName);}
			}
		});
		travelChoice=this.getLayoutInflater().inflate(R.layout.travel_choice2, null);
		FrameLayout.LayoutParams travel_Params = new FrameLayout.LayoutParams((int)(w*0.4),(int)(h*0.08));
		travel_Params.gravity=Gravity.TOP;
		travel_Params.leftMargin=(int) (w*0.05);
		travel_Params.topMargin=(int) (h*0.83);
		bus_Btn=(Button) travelChoice.findViewById(R.id.bus);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			bus_Btn.setAlpha((float) 0.8);
		}
		car_Btn=(Button) travelChoice.findViewById(R.id.car);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			car_Btn.setAlpha((float) 0.8);
		}
		walk_Btn=(Button) travelChoice.findViewById(R.id.walk);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			walk_Btn.setAlpha((float) 0.8);
		}
		parentLayout.addView(travelChoice, travel_Params);
		travelChoice.setVisibility(View.INVISIBLE);

		
		bus_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MKPlanNode stNode = new MKPlanNode();
				// getLastKnownLocation is null before the first fix; then only the toast appears
				// and no search starts.
				BDLocation location=mLocClient.getLastKnownLocation();
				if(location==null){
					Toast.makeText(BaiduMapActivity.this.getApplicationContext(),
							"对不起，无法获取您所在位置信息", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(BaiduMapActivity.this.getApplicationContext(),
							"正在搜索路线", Toast.LENGTH_SHORT).show();
				// The start point is converted to microdegrees like the markers: 30.25 becomes
				// 30250000.
				stNode.pt=new GeoPoint((int)(location.getLatitude()*1e6),(int)(location.getLongitude()*1e6));
				MKPlanNode enNode = new MKPlanNode();
				enNode.pt=curPoint;
				mSearch.transitSearch("杭州", stNode, enNode);
				}
			}
		});
        car_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MKPlanNode stNode = new MKPlanNode();
				BDLocation location=mLocClient.getLastKnownLocation();
				if(location==null){
					Toast.makeText(BaiduMapActivity.this.getApplicationContext(),
							"对不起，无法获取您所在位置信息", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(BaiduMapActivity.this.getApplicationContext(),
							"正在搜索路线", Toast.LENGTH_SHORT).show();
				stNode.pt=new GeoPoint((int)(location.getLatitude()*1e6),(int)(location.getLongitude()*1e6));
				MKPlanNode enNode = new MKPlanNode();
				enNode.pt=curPoint;
				mSearch.drivingSearch("杭州", stNode, "杭州", enNode);
				}
			}
		});
        walk_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MKPlanNode stNode = new MKPlanNode();
				BDLocation location=mLocClient.getLastKnownLocation();
				if(location==null){
					Toast.makeText(BaiduMapActivity.this.getApplicationContext(),
							"对不起，无法获取您所在位置信息", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(BaiduMapActivity.this.getApplicationContext(),
							"正在搜索路线", Toast.LENGTH_SHORT).show();
					stNode.pt=new GeoPoint((int)(location.getLatitude()*1e6),(int)(location.getLongitude()*1e6));
				MKPlanNode enNode = new MKPlanNode();
				enNode.pt=curPoint;
				mSearch.walkingSearch("杭州", stNode, "杭州", enNode);
				}
			}
		});
        
		FrameLayout.LayoutParams route_Params = new FrameLayout.LayoutParams((int)(w*0.5),(int)(h*0.08));
		route_Params.gravity=Gravity.TOP;
		route_Params.leftMargin=(int) (w*0.5);
		route_Params.topMargin=(int) (h*0.92);
		viewCache=this.getLayoutInflater().inflate(R.layout.route1, null);
		route_Btn=(Button) viewCache.findViewById(R.id.route_Btn);
		if(version>=Build.VERSION_CODES.HONEYCOMB)
		{
			route_Btn.setAlpha((float) 0.8);
		}
		route_Btn.setTextSize(20);
		route_Btn.setPadding((int)(0.15*w),0,(int)(0.15*w), 0);
        parentLayout.addView(route_Btn, route_Params);
		route_Btn.setVisibility(View.INVISIBLE);
		route_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(travelChoice.getVisibility()==View.INVISIBLE)
				travelChoice.setVisibility(View.VISIBLE);
				else
				travelChoice.setVisibility(View.INVISIBLE);
			}
		});
  }
  // Reports every tap on the own-location marker as handled without doing anything else.
  public class locationOverlay extends MyLocationOverlay{

	  public locationOverlay(MapView arg0) {
		  super(arg0);
	  }
  
	  @Override
	  protected boolean dispatchTap() {
		  return true;
	  }
  }
  // Copies each fix into locData and drops any fix whose two coordinates are both below 0.000001.
  // An accepted fix updates the location overlay, and the map moves to it only while isRequest or
  // isFirstLoc is set. isRequest is cleared after such a move, and isFirstLoc after any accepted
  // fix.
  public class MyLocationListenner implements BDLocationListener {
      
      @Override
      public void onReceiveLocation(BDLocation location) {
          if (location == null || mMapView == null){
          	return;
          }
          locData.latitude = location.getLatitude();
          locData.longitude = location.getLongitude();
          // For example a fix at 0,0 is never drawn.
          if(!(locData.latitude<0.000001&&locData.longitude<0.000001))
          {
              locData.accuracy = location.getRadius();
              locData.direction = location.getDerect();
              //更新定位数据
              myLocationOverlay.setData(locData);
              //更新图层数据执行刷新后生效
              mMapView.refresh();
              //是手动触发请求或首次定位时，移动到定位点
              if (isRequest || isFirstLoc){
            	  mMapController.animateTo(new GeoPoint((int)(locData.latitude* 1e6), (int)(locData.longitude*1e6)));
            	  mMapView.refresh();
            	  isRequest = false;
              }
              //首次定位完成
              isFirstLoc = false;
        }
      }
      
      public void modifyLocationOverlayIcon(Drawable marker) {
          //当传入marker为null时，使用默认图标绘制
          myLocationOverlay.setMarker(marker);
          //修改图层，需要刷新MapView生效
          mMapView.refresh();
      }
      
      @Override
      public void onReceivePoi(BDLocation poiLocation) {
          
      }
      
  }
  
  // One-item marker overlay for navigation, facility and route-line points. Its bubble starts as
  // the plain layout with popClickable false; changePopCache swaps in the layout with a more-info
  // button and makes it clickable. A tap copies title, point and fid into the activity's selection
  // fields.
  public class Annotation extends ItemizedOverlay{
	  public String vid;
	  public String title=null;
	  public GeoPoint point=null;
	  
	  public boolean is_detail=false;
	  public String fid=null;
	  public View popCache=null;
	  public TextView popText=null;
	  public Button more_info=null;
	  public boolean popClickable;
	  
	  public Annotation(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
			popCache=getLayoutInflater().inflate(R.layout.pop_text1, null);
			popText=(TextView) popCache.findViewById(R.id.text);
			popClickable=false;
	  }
	  public String getTitle() {
			return title;
	  }
	  public void setTitle(String title) {
			this.title = title;
	  }
	  public GeoPoint getPoint() {
			return point;
	  }
	  public void setPoint(GeoPoint point) {
			this.point = point;
	  }
	  public String getVid() {
			return vid;
	  }
	  public void setVid(String vid) {
			this.vid = vid;
	  }
	  public boolean isIs_detail() {
			return is_detail;
	  }
	  public void setIs_detail(boolean is_detail) {
			this.is_detail = is_detail;
	  }
	  public String getFid() {
			return fid;
	  }
	  
	  public void setFid(String fid) {
			this.fid = fid;
	  }
	  /**
	   * Affects only taps made after the call, because onTap draws whichever layout popCache holds
	   * at that moment.
	   */
	  public void changePopCache(){
		  popCache=getLayoutInflater().inflate(R.layout.pop_text2, null);
		  popText=(TextView) popCache.findViewById(R.id.text);
		  more_info=(Button)popCache.findViewById(R.id.more_info);
		  popClickable=true;
	  }
	  @Override
	  protected boolean onTap(int index) {
			 // Draws popCache with the title into a bitmap and shows it 40 px from the point as a
			 // type-0 bubble. It then records the selection and sets more from popClickable, and
			 // viewTag decides between the detail and route buttons and the travel row.
			 popText.setText(title);
	         	Bitmap[] bitMaps={
	         			getBitmapFromView(popCache)
	         	};
	         	pop.type=0;
	         	pop.showPopup(bitMaps,point,40);
	         	curName=title;
	         	curPoint=point;
	         	curFid=fid;
	         	if(viewTag){
	         		detail_Btn.setVisibility(View.VISIBLE);
	         	    route_Btn.setVisibility(View.VISIBLE);
	         	}else{
	         		travelChoice.setVisibility(View.VISIBLE);
	         	}
	         	more=popClickable;
			return super.onTap(index);
	  }
	/**
	 * Taps on arbitrary map points are not claimed by this overlay.
	 */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
  }
  // Holds POI search results. Tapping one shows its name in a type-0 bubble, makes it the route
  // end point and enables routing, but curName becomes null and more false, so neither the detail
  // buttons nor the bubble lead further.
  public class MyPoiOverlay extends PoiOverlay{
	  
	  public View popCache=null;
	  public TextView popText=null;
	  public String title=null;
	  public String subtitle=null;
	  public MKSearch mkSearch;
	  public MyPoiOverlay(Activity activity, MapView mapView, MKSearch search) {
		super(activity, mapView);
		mkSearch=search;
		popCache=getLayoutInflater().inflate(R.layout.pop_text1, null);
		popText=(TextView) popCache.findViewById(R.id.text);
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	@Override
	  protected boolean onTap(int index) {
	         	popText.setText(getPoi(index).name);
	         	Bitmap[] bitMaps={
	         			getBitmapFromView(popCache)
	         	};
	         	pop.type=0;
	         	pop.showPopup(bitMaps,getPoi(index).pt,45);
	         	curName=null;
	         	curPoint=getPoi(index).pt;
	         	route_Btn.setVisibility(View.VISIBLE);
	         	if(route_Btn1!=null)
	         	route_Btn1.setEnabled(true);
	         	more=false;
	         // Returns true without calling the superclass, so the tap is consumed here.
	         return true;
	  	
	}
  }
  // Icon marker added by add_general_annotation. It starts with a semi-transparent clickable
  // bubble; changePopCache switches to the plain bubble with popClickable false. A tap opens a
  // type-1 bubble, sets curName, curPoint and pointStr, and enables route_Btn1, which
  // change_bottom_Btn has already created.
  public class MyOverlay extends ItemizedOverlay{
	  public String title=null;
	  public GeoPoint point=null;
	  public View popCache=null;
	  public TextView popText=null;
	  public String myPoint=null;
	  public String former_coord=null;
	  public boolean popClickable;
	  public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
			popCache=getLayoutInflater().inflate(R.layout.custom_text_view, null);
			popText=(TextView) popCache.findViewById(R.id.textcache);
			// View.setAlpha exists only from API 11, hence the version check.
			if(version>=Build.VERSION_CODES.HONEYCOMB)
			{
			popCache.setAlpha((float)0.6);
			}
			popClickable=true;
		}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public GeoPoint getPoint() {
		return point;
	}
	public void setPoint(GeoPoint point) {
		this.point = point;
	}
	public String getMyPoint() {
		return myPoint;
	}
	public void setMyPoint(String myPoint) {
		this.myPoint = myPoint;
	}
	  public void changePopCache(){
		  popCache=getLayoutInflater().inflate(R.layout.pop_text1, null);
		  popText=(TextView) popCache.findViewById(R.id.text);
		  popClickable=false;
	  }
	  @Override
	  protected boolean onTap(int index) {
			 popText.setText(title);
	         	Bitmap[] bitMaps={
	         			getBitmapFromView(popCache)
	         	};
	        	pop.type=1;
	         	pop.showPopup(bitMaps,point,32);
	         	curName=title;
	         	curPoint=point;
	         	pointStr=myPoint;
	         	route_Btn1.setEnabled(true);
	         	more=popClickable;
			return super.onTap(index);
	  	
	}
	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		return false;
	}
  }
  // Popup that records which kind of overlay opened it: MyOverlay sets 1 and the others set 0. The
  // search cancel button hides only type-0 bubbles, and a tap on empty map resets the value to 0.
  public class MyPopOverlay extends PopupOverlay{
    int type=0;
	public MyPopOverlay(MapView mapView, PopupClickListener listener) {
		super(mapView, listener);
	}
  }
  // Ticket marker with a two-line bubble holding title and description, plus a more-info button
  // that noMoreInfo hides. A tap sets the selection, including curFid, and shows the travel row.
  public class TicketAnnotation extends ItemizedOverlay{
	  public String fid=null;
	  public String title=null;
	  public String subtitle=null;
	  public GeoPoint point=null;
	  public View popCache=null;
	  public TextView popText1=null;
	  public TextView popText2=null;
	  public Button moreInfo=null;
	  public boolean popClickable;
	  public String myPoint=null;
	  public TicketAnnotation(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
			popCache=getLayoutInflater().inflate(R.layout.pop_text4, null);
			popText1=(TextView) popCache.findViewById(R.id.text1);
			popText2=(TextView) popCache.findViewById(R.id.text2);
			moreInfo=(Button) popCache.findViewById(R.id.more_info);
			moreInfo.setVisibility(View.VISIBLE);
			popClickable=true;
	  }
	  public String getTitle() {
			return title;
	  }
	  public void setTitle(String title) {
			this.title = title;
	  }
	  public GeoPoint getPoint() {
			return point;
	  }
	  public void setPoint(GeoPoint point) {
			this.point = point;
	  }
	  public String getMyPoint() {
			return myPoint;
	  }
	  public void setMyPoint(String myPoint) {
			this.myPoint = myPoint;
	  }
	  public String getFid() {
		return fid;
	  }
	  public void setFid(String fid) {
			this.fid = fid;
	  }
	  public String getSubtitle() {
			return subtitle;
	  }

	  public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
	  }
	  /**
	   * Hides the button and sets more to false on later taps, so a click on the bubble sends
	   * nothing.
	   */
	  public void noMoreInfo(){
		  moreInfo.setVisibility(View.GONE);
		  popClickable=false;
	  }
	  @Override
	  protected boolean onTap(int index) {
			 popText1.setText(title);
			 popText2.setText(subtitle);
	         Bitmap[] bitMaps={
	         			getBitmapFromView(popCache)
	         	};
	         	pop.type=0;
	         	curName=title;
	         	curPoint=point;
	         	pointStr=myPoint;
	         	curPoint=point;
	         	curFid=fid;
	         	travelChoice.setVisibility(View.VISIBLE);
	         	more=popClickable;
	         	pop.showPopup(bitMaps,point,40);
			return super.onTap(index);
	  	
	}
	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		return false;
	}
  }

// Parses Build.VERSION.SDK as an integer. If it is not numeric the error is logged and 0 is
// returned, which switches off every HONEYCOMB-only branch.
public static int getAndroidSDKVersion() {
    int version = 0;
    try {
        version = Integer.valueOf(Build.VERSION.SDK);
    } catch (NumberFormatException e) {
        Log.e("baidumap", e.toString());
    }
    return version;
}
  // Weather-station marker. A tap starts a background thread that fetches the station data over
  // HTTP and passes the text to a handler made in onTap; the handler fills the two-line bubble and
  // shows it. If the fetch fails nothing is posted and no bubble appears.
  public class WeatherPointAnnotation extends ItemizedOverlay{
	  public String title=null;
	  public GeoPoint point=null;
	  public String station_id=null;
	  public View popCache=null;
	  public TextView popText1=null;
	  public TextView popText2=null;
	  public WeatherPointAnnotation(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
			popCache=getLayoutInflater().inflate(R.layout.pop_text3, null);
			popText1=(TextView) popCache.findViewById(R.id.text1);
			popText2=(TextView) popCache.findViewById(R.id.text2);
	  }
	  public String getTitle() {
			return title;
	  }
	  public void setTitle(String title) {
			this.title = title;
	  }
	  public GeoPoint getPoint() {
			return point;
	  }
	  public void setPoint(GeoPoint point) {
			this.point = point;
	  }
	  public String getStation_id() {
			return station_id;
	  }

	  public void setStation_id(String station_id) {
			this.station_id = station_id;
	  }
	  /**
	   * Takes the JSON object between the first '{' and the last '}', strips backslashes and
	   * spaces, and quotes bare null so the parser accepts it. For example {\"a\": null} becomes
	   * {"a":"null"}. The result is temperature, a degree sign, wind direction and wind speed; a
	   * missing key or a parse error gives an empty string.
	   */
	  public String getWeatherInfo(String msg){
		  String info="";
		  String s="";
		  String s2="";
		  // Text outside the outermost braces is dropped; without a "{" before a "}" the info is
		  // empty.
		  if(msg.indexOf("{")<0||msg.lastIndexOf("}")<msg.indexOf("{"))
			  return info;
		  s2=msg.substring(msg.indexOf("{"), msg.lastIndexOf("}")+1);
		  s=s2.replaceAll("\\\\", "").replaceAll("null", "\"null\"").replaceAll(" ","");
		  String temp,wind,windspeed;
		  try{
			  JSONObject dataJson=new JSONObject(s);
			  temp=dataJson.getString("气温");
			  wind=dataJson.getString("风向");
			  windspeed=dataJson.getString("风速");
			  // A wind speed that parses to a non-zero integer gets the level suffix, so "3" gains
			  // it, while "0" or non-numeric text is left as it is.
			  int ws=0;
			  try{
				  ws=Integer.valueOf(windspeed);
			  }catch(Exception e){
				  e.printStackTrace();
			  }
			  if(ws!=0)
				  windspeed=windspeed+"级";
			  info=temp+"° "+wind+windspeed;
		  }catch(JSONException e){
			  e.printStackTrace();
		  }
		  return info;
	  }
	  @Override
	  protected boolean onTap(int index) {
		  // The handler belongs to the looper of the thread that runs onTap, so the bubble is
		  // updated on that thread.
		  final Handler mHandler=new Handler(){
				
				public void handleMessage(android.os.Message msg) {
					popText1.setText(title);
					String info=getWeatherInfo(msg.obj.toString());
					popText2.setText(info);
				  	Bitmap[] bitMaps={
			         			getBitmapFromView(popCache)
			        };
			        pop.type=0;
			        pop.showPopup(bitMaps,point,40);
			        curName=title;
		         	curPoint=point;
		         	more=false;
				};
		  };
		  // Network I/O runs on its own thread, and its result comes back only through mHandler.
		  new Thread(){
				
				public void run() {
					URL url;
					BufferedReader br=null;
					try {
						url = new URL("http://www.hzqx.com/pad/wcfdata/GetTowncustation/"+station_id+"/0");
	                    URLConnection sc=url.openConnection();
	                    br=new BufferedReader(new InputStreamReader(sc.getInputStream()));
	                    String line;
	                    String result = "";
	                    // Lines are joined with no separator between them.
	                    while((line=br.readLine())!=null){
	                    	result+=line;
	                    }
	                    Message msg=new Message();
	                    msg.obj=result;
	                    mHandler.sendMessage(msg);
					} catch (Exception e) {
					} finally {
						try{
						if(br!=null)
							br.close();
						}catch(IOException e){
						}
					}
				};
			}.start();
			return super.onTap(index);
	  	
	}
	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		return false;
	}
  }

	// Builds the screen for area x,y,w,h: parentLayout holds the map and controls at that offset,
	// and topLayout is a header y pixels tall with background, back button and title. The map must
	// come first because the function, route, popup and GPS steps all use mMapView. Last,
	// api_commends[1] picks the title and api_commends[2] picks the request posted to map_handler.
	public void initBaiduMap(int x,int y,int w,int h){
		this.w=w;
		this.h=h;
		parentLayout=new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w,h);
		params.gravity=Gravity.TOP;
		params.leftMargin=x;
		params.topMargin=y;
		
		addContentView(parentLayout,params);
		topLayout=new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams top_params = new FrameLayout.LayoutParams(w,y);
		top_params.gravity=Gravity.TOP;
		top_params.leftMargin=0;
		top_params.topMargin=0;
		addContentView(topLayout,top_params);
		//设定顶部的图片背景
	    FrameLayout.LayoutParams top_image_params = new FrameLayout.LayoutParams(w,y);
		top_image_params.gravity=Gravity.TOP;
		top_image_params.leftMargin=0;
		top_image_params.topMargin=0;					
		ImageView top_imageImageView = new ImageView(this);
		top_imageImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_top));
		topLayout.addView(top_imageImageView,top_image_params);
		//设定顶部的返回按钮
	    FrameLayout.LayoutParams back_image_params = new FrameLayout.LayoutParams(y,y);
		back_image_params.gravity=Gravity.TOP;
		back_image_params.leftMargin=0;
		back_image_params.topMargin=0;	
		ImageButton back_btn =new ImageButton(this);
		back_btn.setBackgroundColor(android.R.color.transparent);
		back_btn.setImageDrawable(getResources().getDrawable(R.drawable.btn_back_n));
		topLayout.addView(back_btn,back_image_params);
		//设定顶部返回按钮对应的事件
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Location is stopped and nulled here, so delete_BaiduMap skips stopping it a
				// second time.
				if(mLocClient!=null){
		    		mLocClient.stop();
		    		mLocClient=null;
		    	}
				delete_BaiduMap();
			}
		});
		//设定顶部的标题文字
	    FrameLayout.LayoutParams title_label_params = new FrameLayout.LayoutParams(w,y);
		title_label_params.gravity=Gravity.TOP;
		title_label_params.leftMargin=0;
		title_label_params.topMargin=0;		
		title_labelTextView=new TextView(this);
		title_labelTextView.setGravity(Gravity.CENTER);
		title_labelTextView.setClickable(false);
		topLayout.addView(title_labelTextView,title_label_params);
		//设定顶部标题的文字大小
		int sw=this.getWindowManager().getDefaultDisplay().getWidth();
    	int sh=this.getWindowManager().getDefaultDisplay().getHeight();
    	// The title size follows the screen shape: at 720x1280, sp = 1.4375*0.5625 ≈ 0.809, so the
    	// size is 0.042*0.809*1280 ≈ 43 px. The factor stops at 1 on wider screens.
    	float sp=1.4375f*sw/sh;
    	float height_adaptive_coefficient=sp<1?sp:1;
    	int title_size=(int) (0.042*height_adaptive_coefficient*sh);
		title_labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,title_size);
		title_labelTextView.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		//设定地图视图的位置与大小
		add_mapView(w,h);
		add_functionView(w,h);
		
		add_route_Btns(w,h);
		init_routeSearch();
    init_pop();
	//5.设置定位功能:
	add_GPS_Function();
	// Codes 4, 5, 9 and 11 take their title from api_commends[2], so those commands need a third
	// part.
	if(api_commends.length>1){
		if(api_commends[1].equals("1")){
			title_labelTextView.setText("智能导览");
			add_searchView(w,h);
		}
		if(api_commends[1].equals("2")){
			title_labelTextView.setText("门票地图");
		}	
		if(api_commends[1].equals("3")){
			title_labelTextView.setText("景区天气");
		}	
		if(api_commends[1].equals("4")){
			title_labelTextView.setText(api_commends[2]);
		}
		if(api_commends[1].equals("5")){
			title_labelTextView.setText(api_commends[2]);
		}
		if(api_commends[1].equals("6")){
			title_labelTextView.setText("门票地图");
		}
		if(api_commends[1].equals("7")){
			title_labelTextView.setText("线路地图");
		}
		if(api_commends[1].equals("8")){
			title_labelTextView.setText("智能导览");
		}
		if(api_commends[1].equals("9")){
			title_labelTextView.setText(api_commends[2]);
		}
		if(api_commends[1].equals("10")){
			title_labelTextView.setText("我的游览地图");
		}
		if(api_commends[1].equals("11")){
			title_labelTextView.setText(api_commends[2]);
		}
	}
	
	// The messages are queued, not handled at once, so the host is asked for markers only after
	// this method and onCreate have returned. Keyword checks and type-code checks are separate, so
	// one launch can post more than one message.
	if(api_commends.length>2){
		if(api_commends[2].equals("downloadSenicArea"))
		{
			Message msg=new Message();
			msg.obj="downloadSenicArea";
			msg.what=1;
			map_handler.sendMessage(msg);
		}
		if(api_commends[2].equals("loadTicketMap"))
		{
			Message msg=new Message();
			msg.obj="loadTicketMap";
			msg.what=2;
			map_handler.sendMessage(msg);
		}	
		if(api_commends[2].equals("addWeatherAnnotation"))
		{
			Message msg=new Message();
			msg.obj="addWeatherAnnotation";
			msg.what=3;
			map_handler.sendMessage(msg);
		}
		if(api_commends[1].equals("4"))
		{
			Message msg=new Message();
			msg.obj=api_commends[2];
			msg.what=4;
			map_handler.sendMessage(msg);
		}
		if(api_commends[1].equals("5"))
		{
			Message msg=new Message();
			msg.obj=api_commends[2];
			msg.what=5;
			map_handler.sendMessage(msg);
		}
		
		if(api_commends[2].equals("addSingleTicketAnnotation"))
		{
			Message msg=new Message();
			msg.obj="addSingleTicketAnnotation";
			msg.what=6;
			map_handler.sendMessage(msg);
		}	
		if(api_commends[2].equals("addRouteLineAnnotation"))
		{
			Message msg=new Message();
			msg.obj="addRouteLineAnnotation";
			msg.what=7;
			map_handler.sendMessage(msg);
		}
		if(api_commends[2].equals("addSingleViewAnnotation"))
		{
			Message msg=new Message();
			msg.obj="addSingleViewAnnotation";
			msg.what=8;
			map_handler.sendMessage(msg);
		}
		if(api_commends[1].equals("9"))
		{
			Message msg=new Message();
			msg.obj=api_commends[2];
			msg.what=9;
			map_handler.sendMessage(msg);
		}
		if(api_commends[2].equals("addPersonAnnotation"))
		{
			Message msg=new Message();
			msg.obj="addPersonAnnotation";
			msg.what=10;
			map_handler.sendMessage(msg);
		}
		if(api_commends[1].equals("11"))
		{
			Message msg=new Message();
			msg.obj=api_commends[2];
			msg.what=11;
			map_handler.sendMessage(msg);
		}
	}//有第三个参数的命令
	}
	
	//添加GPS定位相关内容
	public void add_GPS_Function() {
		//5.1 实例化定位服务
	    mLocClient = new LocationClient(getApplicationContext());
	    // locData is the object the location listener writes into and the overlay below draws
	    // from, so both must share this one instance.
	    locData = new LocationData();
	    mLocClient.registerLocationListener(myListener); //注册监听函数
	    //5.2 设置定位参数
	    LocationClientOption option = new LocationClientOption();
	    option.setServiceName("com.baidu.location.service");
	    option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A 5000 ms scan span asks for a fix about every 5 seconds; bd09ll asks for latitude and
        // longitude in the coordinate system the map's GeoPoints use.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        //5.3 添加定位图层
        myLocationOverlay = new locationOverlay(mMapView);
        myLocationOverlay.setData(locData);
        mMapView.getOverlays().add(myLocationOverlay);
        // A null marker makes the overlay draw its default icon.
        myLocationOverlay.setMarker(null);
        myLocationOverlay.enableCompass();
        mMapView.refresh();
	}

	//pop设置
	public void init_pop() {
		// A bubble click acts only when a named place is selected and its bubble is clickable.
		// popCallType then picks the message, with curFid for facilities and tickets and curName
		// otherwise, and the map is hidden even for -1, which sends nothing.
		PopupClickListener popListener=new PopupClickListener(){
     		 
 	         // 在此处理pop点击事件
 	         public void onClickedPopup(int index){
 	         	mMapView.refresh();
 	         	if(curName!=null&&more)
 	         	{
 	         		if(popCallType==0){//景区
 	         		    MGActivity.activity_instance.foreignerSDKApiBack("click bubble:"+curName);
 	         		}else if(popCallType==1){
 	         		    MGActivity.activity_instance.foreignerSDKApiBack("enter facility detail:"+curFid);
 	         		}else if(popCallType==2){//路线
 	         			MGActivity.activity_instance.foreignerSDKApiBack("view detail call:"+curName);
 	         		}else if(popCallType==3){
 	         			MGActivity.activity_instance.foreignerSDKApiBack("enter ticket detail:"+curFid);
 	         		}
 	         	    hide_Baidu_map();
	         		
 	         	}
 	         }
 	     };
 	     // The popup is tied to mMapView, so add_mapView must have run before this.
 	     pop = new MyPopOverlay(mMapView,popListener);
	}
	// A call with a String binds to this overload and sets the header label, not the window title;
	// title_labelTextView must already exist.
	public void setTitle(String title){
		title_labelTextView.setText(title);
	}
	// Starts the map manager before any view is built, then registers the map view listener again
	// once initBaiduMap has created the view.
	public void createBaiduMap(float x,float y,float w,float h) {
		mBMapMan.start();
		
		hideTravelChoice=true;
		popCallType=0;
	    initBaiduMap((int)x,(int)y,(int)w,(int)h);
	    if(mMapView!=null){
	    	mMapView.regMapViewListener(mBMapMan, mMapListener);
	    }
	}
	 
    @Override
    protected void onPause() {
    	// Location stops and map drawing pauses while the screen is not in front.
    	if(mLocClient!=null)
            mLocClient.stop();
        if(mMapView!=null)
            mMapView.onPause();
    	super.onPause();
    }
    @Override
    protected void onResume() {
	    	if(mLocClient!=null)
	            mLocClient.start();
	        // A map hidden with GONE is not resumed here; show_BaiduMap_again resumes it when it
	        // is shown again.
	        if(mMapView!=null&&mMapView.getVisibility()!=View.GONE)
	            mMapView.onResume();
    	super.onResume();
    }
    @Override
    protected void onDestroy() {
    	// The map view is destroyed and its reference dropped, so later null checks treat the map
    	// as gone.
    	if(mMapView!=null){
    		mMapView.destroy();
    		
    	}
    	mMapView=null;
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back tears the whole screen down through delete_BaiduMap.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(mLocClient!=null){
        		mLocClient.stop();
        		mLocClient=null;
        	}
        	delete_BaiduMap();
        }
        super.onKeyDown(keyCode, event);
        // Returns true for every key, whatever the superclass returned.
        return true;
    }
    
    // Runs on the main looper after initBaiduMap has returned. Each code from 1 to 11 sends the
    // host a fixed start request naming the markers it should add next, and any other code is
    // ignored.
    final Handler map_handler = new Handler() {  
        public void handleMessage(Message msg) {  
        	if(msg.what==1)
        	{
        		MGActivity.activity_instance.foreignerSDKApiBack("start downloadSenicArea");
        	}
        	else if(msg.what==2)
        	{
        		MGActivity.activity_instance.foreignerSDKApiBack("start add ticket annotation");
        	}
        	else if(msg.what==3)
        	{
        		MGActivity.activity_instance.foreignerSDKApiBack("start add weather annotation");

        	}
            else if(msg.what==4)
            {
            	MGActivity.activity_instance.foreignerSDKApiBack("start add all facility annotation");
            }
            else if(msg.what==5)
            {
            	MGActivity.activity_instance.foreignerSDKApiBack("start add single facility annotation");
            }
            else if(msg.what==6)
            {
            	MGActivity.activity_instance.foreignerSDKApiBack("start add single ticket annotation");
            }
            else if(msg.what==7)
            {
            	MGActivity.activity_instance.foreignerSDKApiBack("start add route line annotation");
            }
            else if(msg.what==8)
            {
            	MGActivity.activity_instance.foreignerSDKApiBack("start add single view annotation");
            }
            else if(msg.what==9)
            {
            	MGActivity.activity_instance.foreignerSDKApiBack("start add navi annotation");
            }
            else if(msg.what==10)
            {
            	MGActivity.activity_instance.foreignerSDKApiBack("start add personal annotation");
            }
            else if(msg.what==11)
            {
            	MGActivity.activity_instance.foreignerSDKApiBack("start add shop annotation");
            }
              
        }  
  
     };  

}
