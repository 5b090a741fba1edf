package game.core;

/**
 * Labels and codes of the client.
 */
public final class ClientConstants {
    public static final byte loginCode = 2;
    public static final String okLabel = "OK";
    /**
     * The back label also names the Back command of every text box and of the helper list.
     */
    public static final String backLabel = "Trở về";
    public static final String selectLabel = "Chọn";
    public static final String loginLabel = "Đăng nhập";
    public static final String helperLabel = "Trợ giúp";
    public static final String editLabel = "Nhập";
    public static final String loadingText = "Đang tải...";
    public static final String connectFailed = "Không kết nối được máy chủ";
    public static final String messageBagFull = "Hành trang đầy";
    public static final String notANumber = "Hãy nhập một số";
    /**
     * These arrays are shared; writing to an element changes it for every reader.
     */
    public static final String[] slotLabels = { "Tên", "Cấp" };
    public static final String[] loginFields = { "Tài khoản", "Mật khẩu" };
}
