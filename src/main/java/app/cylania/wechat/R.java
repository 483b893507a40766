package app.cylania.wechat;

public final class R {
}
