package selfbanking.backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One member of the stand-in backend, kept in memory. */
public class Account {
    public String username, mobile, email, name, password, country;
    public String refcode;                       // the sponsor's user id ("" for the top account)
    public int status;                           // 0 pending, 1 active
    public BigDecimal wallet = BigDecimal.ZERO;

    // payout details
    public String holder_name = "", account_no = "", ifsc = "", bank_name = "",
            paytm = "", phone_pay = "", google_pay = "", bkash = "", rocket = "";

    public String lastLogin = "";                // "yyyy-MM-dd HH:mm:ss", "" until a login
    public String createDate = "";
    public LocalDate walletGameDay;              // day the withdraw game was last redeemed, or null

    /** Rows {username (other party, "" for the system), reason, create_date}, newest first. */
    public final List<Map<String, String>> notifications = new ArrayList<>();
    /** Rows {status ("0" pending), message, create_date, amount}, newest first. */
    public final List<Map<String, String>> payments = new ArrayList<>();
}
