/*
 * Holds, in static fields, the server domains and basic-auth details for one ShabiServerMode.
 * setServerConfig fills them from the mode, clear() empties them, and the getters read whatever
 * was last set. The state is process-wide and shared by every caller.
 */
package melvoza.shabi.sdk;

import melvoza.shabi.sdk.network.ShabiServerMode;
import melvoza.shabi.sdk.util.LogUtil;

public class ShabiServerConfig
{
  private static String basicDomain;
  private static String basicDomainSsl;
  private static String basicPassword;
  private static String basicRealm;
  private static String basicUser;
  private static ShabiServerMode currentMode;
  
  /**
   * currentMode is not reset, so getCurrentMode still returns the last mode.
   */
  public static void clear()
  {
    basicDomain = null;
    basicDomainSsl = null;
    basicUser = null;
    basicPassword = null;
    basicRealm = null;
  }
  
  public static String getBasicDomain()
  {
    return basicDomain;
  }
  
  public static String getBasicDomainSsl()
  {
    return basicDomainSsl;
  }
  
  public static String getBasicPassword()
  {
    return basicPassword;
  }
  
  public static String getBasicRealm()
  {
    return basicRealm;
  }
  
  public static String getBasicUser()
  {
    return basicUser;
  }
  
  public static ShabiServerMode getCurrentMode()
  {
    return currentMode;
  }
  
  /**
   * Package-private. A null mode throws NullPointerException at the switch, which is why initShabi
   * rejects null before calling this.
   */
  static void setServerConfig(ShabiServerMode mode)
  {
    currentMode = mode;
    switch (mode)
    {
    case STAGING: 
     basicDomain = "http://stg.api.ad-sdk.example";
      basicDomainSsl = "http://stg.api.ad-sdk.example";
      basicUser = "staging";
      basicPassword = "YOUR_BASIC_AUTH_PASSWORD";
      basicRealm = "Please enter your username and password";
      break;
    case DEVELOPMENT: 
     basicDomain = "http://dev1.api.ad-sdk.example";
      basicDomainSsl = "http://dev1.api.ad-sdk.example";
      basicUser = "staging";
      basicPassword = "YOUR_BASIC_AUTH_PASSWORD";
      basicRealm = "Please enter your username and password";
      break;
    case DEVELOPMENT2: 
     basicDomain = "http://dev2.api.ad-sdk.example";
      basicDomainSsl = "http://dev2.api.ad-sdk.example";
      basicUser = "staging";
      basicPassword = "YOUR_BASIC_AUTH_PASSWORD";
      basicRealm = "Please enter your username and password";
      break;
    // Sets only the two domains; user, password and realm keep any earlier values, or null.
    case PRODUCTION:
     basicDomain = "http://api.ad-sdk.example";
      basicDomainSsl = "https://secure-api.ad-sdk.example";
      break;
    // Unlisted modes get the production domains.
    default:
       basicDomain = "http://api.ad-sdk.example";
      basicDomainSsl = "https://secure-api.ad-sdk.example";
      LogUtil.debug("The server mode that was sent, not exists in the configuration, so the PRODUTION was configured.");
      break;
    }
  }
}
