package melvoza.shabi.sdk;

/**
 * The SDK's entry point: one instance per process.
 */
public class ShabiManager
  extends ShabiManagerBase
{
  private static ShabiManager instance;
  
  private ShabiManager() {}
  
  public static synchronized ShabiManager getInstance()
  {
    if (instance == null) {
      instance = new ShabiManager();
    }
    return instance;
  }
}
