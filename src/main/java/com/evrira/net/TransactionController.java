/*
 * Sends HTTP POST requests to a server whose base path is given at construction and turns the JSON
 * replies into results. One commonSteps posts a JSON body and returns the parsed root. The other
 * posts form parameters, reads the reply's result and body nodes, and returns the body on success
 * or a ResponseResult otherwise. upload sends form fields and an image stream as a multipart
 * request to a fixed upload endpoint, and uploadImage compresses a Bitmap to JPEG before calling
 * upload. login, logout, getContent, listContents and commit return null here.
 */
package com.evrira.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.base.transaction.ITransaction;
import com.prilenix.biz.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class TransactionController implements ITransaction{
	// debugging
    public static final String TAG = TransactionController.class.getSimpleName();
    private static final boolean DEBUG = true;
    
    // file upload success code
    public static final int UPLOAD_SUCCESS_CODE = -9991;
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = -9992;
    public static final int UPLOAD_SERVER_ERROR_CODE = -9993;
    
    /**
     * Used only as the connection timeout, in milliseconds; no socket read timeout is set in this
     * class.
     */
    protected static final int NETWORK_TIMEOUT = 5000;// 5 seconds
    protected static String NAMESPACE = "http://service.webservice.example"; // target namespace
    
    private String resultStr;
    
    protected Context mContext = null;
	protected String mPath;
	protected String mCookie;
	protected boolean mDotNet= true;
	protected boolean mUrlEncoding = true;
	
	/**
	 * path is the base address. The JSON commonSteps appends the service name directly, while the
	 * form version puts a slash between them.
	 */
	public TransactionController(Context context, String path) {
		mContext = context;
		this.mPath = path;
	}
	
	/**
	 * Posts the request JSON to mPath followed by service and returns the parsed root JsonNode.
	 * Any failure, including a reply that cannot be parsed, is printed and gives null instead of
	 * an exception.
	 */
	protected Object commonSteps(String service, JsonNode request) throws Exception
	{
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), NETWORK_TIMEOUT);	
		try{
			HttpPost httpPost = new HttpPost(mPath + service);
			StringEntity se = new StringEntity(request.toString(), "UTF-8");
			BasicHeader basicHeader = new BasicHeader("Content-Type", "application/json");
			se.setContentType(basicHeader);
			httpPost.setEntity(se);
			
			

			if (ModuleConfig.getInstance().isDebuggable()) { // for development
				String info = "HTTP POST: " + httpPost.getURI().toString();
				LogUtils.e("HTTP", info);
			}
			
			HttpResponse httpResponse = httpClient.execute(httpPost);         
			if(httpResponse != null) {
				String strObj = EntityUtils.toString(httpResponse.getEntity());		
				
				if (ModuleConfig.getInstance().isDebuggable()) {
					LogUtils.e("HTTP", "HTTP RESPONSE: " + strObj);
				}
				
				ObjectMapper mapper = new ObjectMapper();
				JsonNode rootNode = mapper.readTree(strObj);
				return rootNode;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}		
		return null;
	}
	protected void addCommonParams(List<NameValuePair> parameter) {
		
	}
	/**
	 * Returns the body JsonNode when the result code is 0. Otherwise it returns a ResponseResult:
	 * ResultErrNetwork if sending fails, ResultErrService if reading or parsing fails, or a new
	 * result carrying the error code with the body as mContent. A null response returns null.
	 */
	protected Object commonSteps(String service, List<NameValuePair> parameter) throws Exception{
		ResponseResult rc = null;	
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), NETWORK_TIMEOUT);	
		HttpResponse httpResponse;
		try{
			String url;
			// A service that does not start with http is treated as a path: for example, base B
			// and service s give B/s. A service that does start with http is used as the full URL.
			if(!service.startsWith("http")){  // service 是否为 路径
				url = mPath + "/" + service; //组装路径
				for (int i =0; i< parameter.size() ;i++){ //查看传递过来的参数 是否需要去钱包域名
					// On the first parameter pair with this marker name and value, the wallet base
					// from resources replaces mPath and no slash is inserted. The marker pair
					// itself still goes out in the form body.
					if("wallte_key".equals(parameter.get(i).getName()) && "wallte_vallue".equals(parameter.get(i).getValue())){
						String wallte_url = mContext.getApplicationContext().getResources().getString(R.string.web_wallet_url);
						url = wallte_url+service;
						break;
					}
				}
				
			}
			else{
				url = service;
			}
			HttpPost httpPost = new HttpPost(url);
			UrlEncodedFormEntity se = null;
			// An empty parameter list sends a POST with no entity.
			if (parameter.size() > 0) {
				se = new UrlEncodedFormEntity(parameter, "utf-8"); //拼接参数
				httpPost.setEntity(se);
			}
			
			
			if (ModuleConfig.getInstance().isDebuggable()) { // for development
				String info = "HTTP: " + httpPost.getURI().toString();
				if (parameter.size() > 0) {
					// The form entity is a repeatable string entity, so reading it for the log
					// does not use up what is sent.
					info += "?" + EntityUtils.toString(se);
				}
				LogUtils.e("HTTP", info);
			}
			httpResponse = httpClient.execute(httpPost);         
			if(httpResponse == null) {
				return null;
			}
		}
		catch(Exception e){
			e.printStackTrace();
			return ResponseResult.ResultErrNetwork;
		}		

		try {
			String strObj = EntityUtils.toString(httpResponse.getEntity());		
			
			if (ModuleConfig.getInstance().isDebuggable()) { // for development
				LogUtils.e("HTTP", "HTTP RESPONSE: " + strObj);
			}
			ObjectMapper mapper = new ObjectMapper();
			JsonNode rootNode = mapper.readTree(strObj);//通过 objectMapper 读取rootNode
			// path returns a missing node, not null, when the key is absent, so assignLight always
			// receives a node.
			JsonNode resultNode = rootNode.path("result");//获得 result  

			rc = new ResponseResult();//创建 ResponseResult  判定 响应结果 
			rc.assignLight(resultNode);

			JsonNode bodyNode = null;
			try {
				bodyNode = rootNode.path("body");
			}
			catch (Exception e){
			}

			// Callers must check the returned type: a ResponseResult with the body attached on
			// error, or the bare body node on success.
			if (rc.code != 0) { // error
				rc.mContent = bodyNode;
			}
			else { // no error
				return bodyNode;
			}	
		}
		catch(Exception e){
			e.printStackTrace();
			return ResponseResult.ResultErrService;
		}

		return rc;
	}
	
	@Override
	public Object login(String phone, String password,
			boolean saveLogin,double ydy,double xdx) throws Exception {
		return null;
	}

	@Override
	public Object logout(String connector) {
		return null;
	}
	
	@Override
	public Object getContent(String service, long id, Map params, boolean isNeedEncrypt,IDataParser parser)
			throws Exception {
		
		return null;
	}

	@Override
	public String getUrl(){
		return mPath;
	}
	
	
	@Override
	public Object listContents(String service, long offset,
			long pageSize, Map params, boolean isNeedEncrypt, IDataParser parser) throws Exception {
		return null;
	}

	@Override
	public Object commit(String service, Map params,boolean isNeedEncrypt,IDataParser parser)
			throws Exception {
		
		return null;
	}

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final String CONTENT_TYPE = "multipart/form-data"; //内容类型 

	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成 
	private static int requestTime = 0; 
	private static final boolean LOG_RESPONSE_STREAM_TO_FILE = false;
	@Override
	public Object upload(String type, String id, InputStream is, Map params,boolean isNeedEncrypt,
			IDataParser parser) {
		// A null map is replaced so that infoType and infoId can be added; a map passed in by the
		// caller is changed in place.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		if (!TextUtils.isEmpty(type)) {
			params.put("infoType", type);
		}
		if (!TextUtils.isEmpty(id)) {
			params.put("infoId", id);
		}

		
		String UPLOAD_HOST = mContext.getString(R.string.UPLOAD_HOST);
		
		HttpClient httpClient = new DefaultHttpClient();


		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), NETWORK_TIMEOUT);



		ResponseResult rc;
		HttpResponse httpResponse;
		try {
			// The endpoint comes from the UPLOAD_HOST resource plus a fixed command path and does
			// not depend on mPath.
			URI uri = new URI(UPLOAD_HOST + "uploadfile/UploadAppImg.cmd");
			
			HttpPost httpPost = new HttpPost(uri);			
			
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);  
			//StringBuffer params  包含参数的名称和内容 我们使用 multiPart方式上传， 这些都收到 httpEntity 以 key 为名称，value为内容
			
			if (params != null) {
				for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					// Each value becomes a UTF-8 text part named by its key. A non-String value
					// throws ClassCastException here, which the catch below turns into
					// ResultErrNetwork.
					StringBody sb = new  StringBody(entry.getValue(),Charset.forName("UTF-8"));
					entity.addPart(key, sb);
				}
			}

			// The stream goes out as part "data" under a fixed file name. It is read during
			// execute and is not closed by this method.
			InputStreamBody isb = new InputStreamBody(is, "android_inputstream.jpg");
			entity.addPart("data", isb);

			//把 entity 就是要传输的entity 放置到请求外体内

			httpPost.setEntity(entity);

			if (ModuleConfig.getInstance().isDebuggable()) { // for development
				String info = "HTTP: " + httpPost.getURI().toString();
				LogUtils.e("HTTP", info);
			}
			//开始连接服务器
			httpResponse = httpClient.execute(httpPost);    
		} catch (Exception e) {
			e.printStackTrace();
			return ResponseResult.ResultErrNetwork;
		}

		try {
			//响应码
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
				//获得响应内容
				String strObj = EntityUtils.toString(httpResponse.getEntity());		

				if (ModuleConfig.getInstance().isDebuggable()) { // for development
					LogUtils.e("HTTP", "HTTP RESPONSE: " + strObj);
				}

				ObjectMapper mapper = new ObjectMapper();
				JsonNode rootNode = mapper.readTree(strObj);
				JsonNode resultNode = rootNode.path("result");
				rc = new ResponseResult();
				rc.assignLight(resultNode);

				// Only on code 0 does mContent get the body's path text; for other codes this
				// method does not set it.
				if (rc.code == 0) {
					// no error
					JsonNode bodyNode = rootNode.path("body");
					String fileUrl = bodyNode.path("path").asText();
					rc.mContent = fileUrl;
				}

			} else {
				rc = new ResponseResult(-10002,"头像上传失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ResponseResult.ResultErrService;
		}

		return rc;
	}

	@Override
	public Object uploadImage(String type, String id, Bitmap bmp, Map params,boolean isNeedEncrypt,
			IDataParser parser) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality 100 keeps full quality on the device. The bitmap is then recycled, so
		// callers must not use it after this call.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (!bmp.isRecycled()) {
			bmp.recycle();
		}

		// The whole JPEG is held in memory. Closing a ByteArrayOutputStream has no effect, so the
		// copied bytes stay valid.
		InputStream is = new ByteArrayInputStream(baos.toByteArray());

		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (params == null) {
			params = new HashMap<String, String>();
		}

		// 控制图片压缩的宽,高,质量
		params.put("isCompress", "yes");
		params.put("compressStr", "500,0,mobile");

		// Every path of upload returns a ResponseResult, and that result is passed through
		// unchanged. The stream is closed only after upload has finished sending it.
		Object o = upload(type, id, is, params, isNeedEncrypt, parser);

		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return o;
	}
}
