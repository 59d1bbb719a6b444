package melvoza.shabi.sdk.util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * <h2>SignatureUtil</h2> 
 * Util for creating the signature for the Shabi API calls
 */
public class SignatureUtil {

	
	/** 文字コード */
	private static final String CHARSET = "UTF-8";
	
	/**
	 * Create a signature for the shabi API call. 
	 * The values are sorted by key, joined with spaces and signed with HmacSHA256.
	 * <br/>署名を作成
	 * @param value - should be a map containing all the key/value pairs that will be used as the request body
	 * @param key -  api key that will be used to create the signature
	 * @return String
	 */
	public static String createSignature(Map<String,String> value, String key) {
		
		// Sorting by key fixes the order. Only the values are signed, not the keys. A null key
		// throws here.
		Map<String,String> sortedMap = new TreeMap<String,String>(value);
		
		int current = 0;
    	StringBuilder buf = new StringBuilder();
    	
		Iterator<String> keyIterator = sortedMap.keySet().iterator();

		while (keyIterator.hasNext()) {
		    String next = keyIterator.next();
		    
		    if (current > 0) {
		    	buf.append(" ");
		    }
	
	    	// For example, {b="2", a="1"} gives "1 2". A null value is appended as the text
	    	// "null".
	    	buf.append(sortedMap.get(next));
	    	
		    current++;
		}
		
		String signature = buf.toString();

		return createHmac(key, signature);
	}
	
	
	/**
	 * Create the mac string for the provided content and string
	 * <br/> Mac文字列を作成
	 * 
	 * @param key
	 * @param data
	 * @return String, "" if key is empty
	 */
	private static String createHmac(String key, String data) {

		// With an empty key no MAC is computed and the signature is "".
		if (StringUtil.isEmpty(key)) {
			return "";
		}
		
		byte[] hmac = null;
		try {
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(CHARSET), "HmacSHA256");
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(signingKey);
			hmac = mac.doFinal(data.getBytes(CHARSET));
		} catch (Exception e) {
			// Any crypto or encoding failure is rethrown unchecked, so callers get an exception
			// rather than an empty signature.
			throw new RuntimeException(e);
		}
		return bytesToHexString(hmac);
	}


	/**
	 * Convert byte array to hex string
	 * 
	 * @param bytes
	 * @return String
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Lower-case hex with two digits per byte, so HmacSHA256 gives 64 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
