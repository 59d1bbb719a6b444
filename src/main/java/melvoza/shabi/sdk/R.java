package melvoza.shabi.sdk;

public final class R
{
  public static final class attr
  {
  }
  
  public static final class id
  {
    public static int webView = 2130968576;
  }
  
  public static final class integer
  {
    public static int google_play_services_version = 2130903040;
  }
  
  public static final class layout
  {
    public static int shabi_reward = 2130837504;
  }
}
