package melvoza.shabi.sdk;

import org.json.JSONObject;

/**
 * Callbacks through which the SDK reports results to the game.
 */
public class ShabiCallback
{
  public interface NoParamCallback
  {
    void onResponse();
  }
  
  public interface ErrorCallback
  {
    void onErrorResponse(String error);
  }
  
  public interface JSONCallback
  {
    void onResponse(JSONObject response);
  }
}
