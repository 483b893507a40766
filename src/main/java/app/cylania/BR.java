package app.cylania;

/**
 * Ids of the data binding variables. 0 stands for every property at once; the others are the
 * numbers the binding classes compare against in setVariable and notifyPropertyChanged. The data
 * binding compiler normally writes this class; the build here has no such compiler.
 */
public class BR {
  public static final int _all = 0;

  public static final int videoAroundData = 1;

  public static final int bean = 2;

  public static final int window = 3;
}
