package com.bravobex.studio.record;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Handled by json parser method
 * 
 */
public abstract class JsonParser {
protected abstract void buildJsonBody(JSONObject body) throws Exception;

	public abstract void parserJsonBody(JSONObject body) throws Exception;

	/**
	 * Write json parameters into a string
	 * 
	 * @return the json document with the body wrapped under "body"
	 */
	public String buildJson() {
		// If buildJsonBody throws, the error is only logged and the result is "{}" with no body
		// key.
		JSONObject root = new JSONObject();
		try {
			JSONObject body = new JSONObject();
			buildJsonBody(body);
			root.put("body", body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return root.toString();
	}

	/**
	 * Parser json
	 * 
	 * @param in
	 * :the inputStream of json
	 */
	 public void parseJson(InputStream in) {

	        String jsonStr = null;
	        try {
	            jsonStr = read(in);
	            System.out.println(jsonStr);
	            JSONObject root = new JSONObject(jsonStr);
	            // Null when "body" is missing or not an object, so parserJsonBody must accept
	            // null.
	            JSONObject body = root.optJSONObject("body");
	            parserJsonBody(body);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    
	}
	    /**
	     * Does nothing by default; subclasses override it to react to a missing file.
	     */
	    public void handleNoFound(){};
	 private String read(InputStream in) throws Exception{
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        byte[] data = new byte[1024];
	        int count = -1;
	        while((count = in.read(data)) != -1){
	            baos.write(data, 0, count);
	        }
	        baos.close();
	        // Decoded with the platform default charset; the stream is not closed here.
	        return new String(baos.toByteArray());
		}
}
