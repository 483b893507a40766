/*
 * Data for one sheet row: name, icon URL, selection and personal flags, an id, text style and
 * click listener. Null flags are read as false.
 */
package app.cylania.base.dialog;

/**
 * 列表项
 */
public class SheepOption {
    public Boolean             isCurrentSelected;
    public String              optionIconUrl;
    public Boolean             isPersonal;
    public String              optionId;
    public String              optionName;
    public TextStyle           textStyle;
    public OptionClickListener clickListener;
}
