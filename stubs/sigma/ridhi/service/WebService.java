/*
 * A stand-in for the company's web service (the Ridhi Microfinance back end), for tests and local runs.
 * It serves POST /Service/<Name> with the JSON keys the app's screens send and read, computing every
 * answer from an in-memory state: stubs/seed.json (loaded fresh at each start) plus the writes made since.
 * Run standalone as the README says; -Dservice.port sets the port (8080 when unset).
 */
package sigma.ridhi.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebService {
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
    private static final DateTimeFormatter IN = new DateTimeFormatterBuilder()
            .parseCaseInsensitive().appendPattern("d-MMM-yyyy").toFormatter(Locale.US);

    private static class User { String id, password, group, name, email, address, mobile, collector; }

    private static class Loan {
        String id, member, product, plan;
        long amount, interest, lateFee; // in paise (hundredths)
        int count;
        LocalDate disb;
    }

    private static class Payment {
        String loanId, collector;
        LocalDate date;
        long amount;
    }

    private static class Inst {
        int no;
        LocalDate due, paidOn;
        long amount, principal, paid;
        long left() { return amount - paid; }
        boolean isPaid() { return paid >= amount; }
    }

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Loan> loans = new LinkedHashMap<String, Loan>();
    private final List<Payment> payments = new ArrayList<Payment>();
    private final List<JSONObject> complaints = new ArrayList<JSONObject>();
    private final HttpServer server;
    private LocalDate today = LocalDate.now();

    private WebService(HttpServer server) { this.server = server; }

    /** Starts the service on 127.0.0.1 (port 0 = a free port) with the state of stubs/seed.json. */
    public static WebService start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final WebService ws = new WebService(http);
        try {
            ws.load(new String(Files.readAllBytes(Paths.get("stubs/seed.json")),
                    StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Bad seed file: " + e.getMessage(), e);
        }
        http.createContext("/", ex -> ws.handle(ex));
        http.start();
        return ws;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        WebService ws = start(Integer.getInteger("service.port", 8080));
        System.out.println("Host: http://127.0.0.1:" + ws.port() + "/Service/");
    }

    // ---- seed -------------------------------------------------------------------------------------

    private void load(String text) throws JSONException {
        JSONObject seed = new JSONObject(text);
        JSONArray a = seed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.id = o.getString("UserId");
            u.password = o.getString("Password");
            u.group = o.getString("GroupName");
            u.name = o.getString("MemName");
            u.email = o.optString("Email_Id", "");
            u.address = o.optString("Address", "");
            u.mobile = o.optString("MobileNo", "");
            u.collector = o.optString("Collector", "");
            users.put(u.id, u);
        }
        a = seed.getJSONArray("loans");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Loan l = new Loan();
            l.id = o.getString("LoanId");
            l.member = o.getString("MemberId");
            l.product = o.getString("Product");
            l.plan = o.getString("PlanMode");
            l.amount = Math.round(o.getDouble("Amount") * 100);
            l.interest = Math.round(l.amount * o.getDouble("Interest") / 100.0);
            l.count = o.getInt("Inst");
            l.disb = today.minusDays(o.getInt("DisbDaysAgo"));
            l.lateFee = Math.round(o.optDouble("LateFee", 0) * 100);
            loans.put(l.id, l);
        }
        a = seed.getJSONArray("payments");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            addPayment(o.getString("LoanId"), today.minusDays(o.getInt("DaysAgo")),
                    Math.round(o.getDouble("Amount") * 100), o.getString("CollectorId"));
        }
    }

    private void addPayment(String loanId, LocalDate date, long amount, String collector) {
        Payment p = new Payment();
        p.loanId = loanId; p.date = date; p.amount = amount; p.collector = collector;
        payments.add(p);
    }

    // ---- HTTP -------------------------------------------------------------------------------------

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = HttpURLConnection.HTTP_OK;
        JSONObject answer;
        try {
            today = LocalDate.now();
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith("/Service/") ? path.substring("/Service/".length()) : "";
            answer = call(name, readBody(ex.getRequestBody()));
            if (answer == null) {
                code = HttpURLConnection.HTTP_NOT_FOUND;
                answer = new JSONObject().put("Massage", "Unknown service");
            }
        } catch (Exception e) {
            code = HttpURLConnection.HTTP_INTERNAL_ERROR;
            answer = new JSONObject();
            try { answer.put("Massage", "Error: " + e); } catch (JSONException ignored) { }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JSONObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        try {
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private JSONObject call(String name, JSONObject q) throws JSONException {
        switch (name) {
            case "LoginService": return login(q);
            case "ForgotPassword": return forgotPassword(q);
            case "MemberProfile": return memberProfile(q);
            case "ChangePassword": return changePassword(q);
            case "Member_On_CollectorID": return membersOfCollector(q);
            case "GetLoanIdByMemberId": return loanIdsOfMember(q);
            case "GetLoanId": return loanIdsOfCollector(q);
            case "InstallmentDetails": return installmentDetails(q);
            case "LoanCard": return loanCard(q);
            case "RecoveryDate": return recoveryDate(q);
            case "RecoveryData": return recoveryData(q);
            case "SaveIndivisualRecovery": return saveRecovery(q);
            case "RecoveryCollecton": return recoveryCollection(q);
            case "TargetReport": return targetReport(q);
            case "Complaint": return complaint(q);
            case "DueList": return dueList(q);
            case "LoanList": return loanList(q);
            case "DisburmentReport": return disbursementReport(q);
            default: return null;
        }
    }

    // ---- services ---------------------------------------------------------------------------------

    private JSONObject login(JSONObject q) throws JSONException {
        User u = users.get(str(q, "Userid"));
        String pw = str(q, "Password");
        if (u == null || pw.isEmpty() || !u.password.equals(pw)) return obj("Status", "false");
        return obj("Status", "true").put("Resp", new JSONArray().put(obj("UserId", u.id, "GroupName", u.group)));
    }

    private JSONObject forgotPassword(JSONObject q) throws JSONException {
        User u = users.get(str(q, "Userid"));
        if (u == null) return obj("Status", "false", "Massage", "Invalid User Id");
        return obj("Status", "true", "Massage", "Your password has been sent to your registered mobile number "
                + mask(u.mobile) + ".");
    }

    private JSONObject memberProfile(JSONObject q) throws JSONException {
        User u = users.get(str(q, "UserId"));
        if (u == null) return obj("Status", "false");
        return obj("Status", "true").put("ResProfile", new JSONArray().put(obj("MemName", u.name,
                "Email_Id", u.email, "Address", u.address, "MobileNo", u.mobile, "MemberId", u.id)));
    }

    private JSONObject changePassword(JSONObject q) throws JSONException {
        User u = users.get(str(q, "UserId"));
        String pw = str(q, "NewPassword");
        if (u == null || pw.isEmpty()) return obj("Status", "false");
        u.password = pw;
        return obj("Status", "true");
    }

    private JSONObject membersOfCollector(JSONObject q) throws JSONException {
        JSONArray rows = new JSONArray();
        for (User u : customersOf(str(q, "CollectorId"))) rows.put(obj("MemName", u.name, "MemberId", u.id));
        return answer("MemList", rows, "No Record Found");
    }

    private JSONObject loanIdsOfMember(JSONObject q) throws JSONException {
        String id = str(q, "MemberId"), name = str(q, "MemName");
        JSONArray rows = new JSONArray();
        for (Loan l : loans.values()) {
            if (id.isEmpty() ? !name.isEmpty() && name.equalsIgnoreCase(nameOf(l.member)) : id.equals(l.member)) {
                rows.put(obj("LoanId", l.id));
            }
        }
        return answer("LoanIdList", rows, "No Record Found");
    }

    private JSONObject loanIdsOfCollector(JSONObject q) throws JSONException {
        JSONArray rows = new JSONArray();
        for (Loan l : loansOf(str(q, "CollectorId"))) {
            boolean unpaid = false;
            for (Inst i : schedule(l)) unpaid |= !i.due.isAfter(today) && !i.isPaid();
            rows.put(obj("LoanId", l.id, "Name", nameOf(l.member), "TempStatus", unpaid ? "Unpaid" : "Paid"));
        }
        return answer("LoanIdList", rows, "No Record Found");
    }

    private JSONObject installmentDetails(JSONObject q) throws JSONException {
        String loanId = str(q, "LoanId");
        JSONArray rows = new JSONArray();
        for (Loan l : loansOf(str(q, "CollectorId"))) {
            if (!loanId.isEmpty() && !loanId.equals(l.id)) continue;
            List<Inst> s = schedule(l);
            int due = 0;
            long dueAmount = 0;
            for (Inst i : s) {
                if (!i.due.isAfter(today) && !i.isPaid()) { due++; dueAmount += i.left(); }
            }
            if (loanId.isEmpty() && due == 0) continue;
            rows.put(obj("InstAmount", money(s.get(0).amount), "LoanId", l.id, "MemberId", l.member,
                    "Name", nameOf(l.member), "NoOfDueInst", String.valueOf(due), "TotalDue", money(dueAmount),
                    "TotalPaid", money(paidOn(l)), "DisbDate", fmt(l.disb) + " 00:00:00"));
        }
        return answer("LoanIdList", rows, "No Record Found");
    }

    private JSONObject loanCard(JSONObject q) throws JSONException {
        Loan l = loans.get(str(q, "LoanID"));
        if (l == null) return obj("Massage", "No Record Found");
        List<Inst> s = schedule(l);
        JSONArray rows = new JSONArray();
        for (int k = 0; k < s.size(); k++) {
            Inst i = s.get(k);
            boolean late = i.isPaid() && i.paidOn.isAfter(i.due);
            boolean overdue = !i.isPaid() && i.due.isBefore(today);
            rows.put(obj("InstNo", String.valueOf(i.no), "InstDate", fmt(i.due),
                    "NextInstDate", k + 1 < s.size() ? fmt(s.get(k + 1).due) : "",
                    "InstAmt", money(i.amount), "PaidAmount", money(i.paid),
                    "PaymentDate", i.isPaid() ? fmt(i.paidOn) : "",
                    "LateFee", money(late ? l.lateFee : 0), "ExpectLateFee", money(overdue ? l.lateFee : 0),
                    "Status", i.isPaid() ? "Paid" : "Unpaid"));
        }
        return obj("Massage", "Success", "LoanId", l.id, "InsAmount", money(s.get(0).amount),
                "LoanAmount", money(l.amount), "TotalPaidAmount", money(paidOn(l)),
                "TotalNoOfInst", String.valueOf(l.count), "DisbursementDate", fmt(l.disb),
                "DissolvingDate", fmt(s.get(s.size() - 1).due)).put("LoanCrdList", rows);
    }

    private JSONObject recoveryDate(JSONObject q) throws JSONException {
        Loan l = loans.get(str(q, "LoanId"));
        JSONArray rows = new JSONArray();
        if (l != null) {
            for (Inst i : schedule(l)) if (!i.due.isAfter(today) && !i.isPaid()) rows.put(obj("Date", fmt(i.due)));
        }
        return answer("Resp", rows, "Record does not exist..");
    }

    private JSONObject recoveryData(JSONObject q) throws JSONException {
        Loan l = loans.get(str(q, "LoanId"));
        LocalDate date = parse(str(q, "InstalmentDate"));
        if (l == null || date == null) return obj("Massage", "No Record Found");
        long arrear = 0, payable = 0, principal = 0, lateFee = 0, outstanding = 0;
        for (Inst i : schedule(l)) {
            outstanding += i.left();
            if (i.isPaid() || i.due.isAfter(date)) continue;
            if (i.due.isBefore(date)) arrear += i.left();
            payable += i.left();
            principal += Math.round((double) i.left() * i.principal / i.amount);
            if (i.due.isBefore(today)) lateFee += l.lateFee;
        }
        return obj("Massage", "Success").put("Resp", new JSONArray().put(obj("ARREARAMOUNT", money(arrear),
                "DISBURSEDATE", fmt(l.disb) + " 00:00:00", "PAYABLEAMOUNT", money(payable),
                "PRINCIPAL", money(principal), "INTEREST", money(payable - principal), "LATEFEE", money(lateFee),
                "TOTAL", money(payable + lateFee), "OUTSTANDING", money(outstanding), "LOANID", l.id,
                "MEMBERID", l.member, "MEMBERNAME", nameOf(l.member))));
    }

    private JSONObject saveRecovery(JSONObject q) throws JSONException {
        Loan l = loans.get(str(q, "Loan_Id"));
        long amount = cents(str(q, "Amount"));
        LocalDate date = parse(str(q, "Payment_Date"));
        if (l == null || amount <= 0 || date == null) return obj("Massage", "Success", "Status", "false");
        String collector = str(q, "CollectorId");
        if (collector.isEmpty() && users.containsKey(l.member)) collector = users.get(l.member).collector;
        addPayment(l.id, date, amount, collector);
        return obj("Massage", "Success", "Status", "true");
    }

    private JSONObject recoveryCollection(JSONObject q) throws JSONException {
        String collector = str(q, "CollectorId"), name = str(q, "Name");
        LocalDate from = parse(str(q, "FromDate")), to = parse(str(q, "ToDate"));
        JSONArray rows = new JSONArray();
        if (from != null && to != null) {
            for (Payment p : sortedPayments(null)) {
                Loan l = loans.get(p.loanId);
                if (l == null || !p.collector.equals(collector) || p.date.isBefore(from) || p.date.isAfter(to)) continue;
                if (!name.isEmpty() && !name.equalsIgnoreCase(nameOf(l.member))) continue;
                rows.put(obj("LoanId", l.id, "MemberId", l.member, "MemberName", nameOf(l.member),
                        "PaymentAmt", money(p.amount), "PaymentDate", fmt(p.date), "ProductName", l.product));
            }
        }
        return answer("Resp", rows, "No Record Found");
    }

    private JSONObject targetReport(JSONObject q) throws JSONException {
        LocalDate from = parse(str(q, "FromDate")), to = parse(str(q, "ToDate"));
        JSONArray rows = new JSONArray();
        for (Loan l : from == null || to == null ? new ArrayList<Loan>() : loansOf(str(q, "CollectorId"))) {
            List<Inst> s = schedule(l);
            long target = 0, dueByTo = 0, paidInRange = 0, paidTotal = 0;
            boolean any = false;
            for (Inst i : s) {
                if (!i.due.isAfter(to)) dueByTo += i.amount;
                if (!i.due.isBefore(from) && !i.due.isAfter(to)) { target += i.amount; any = true; }
            }
            for (Payment p : sortedPayments(l.id)) {
                paidTotal += p.amount;
                if (!p.date.isBefore(from) && !p.date.isAfter(to)) { paidInRange += p.amount; any = true; }
            }
            if (!any) continue;
            rows.put(obj("AdvancePaid", money(Math.max(0, paidTotal - dueByTo)), "Branch", l.product,
                    "DisburseDate", fmt(l.disb) + " 00:00:00", "DueAmt", money(Math.max(0, target - paidInRange)),
                    "InstAmt", money(s.get(0).amount), "Loanid", l.id, "MemberId", l.member,
                    "MemberName", nameOf(l.member), "PaidAmt", money(paidInRange), "PlanMode", l.plan,
                    "TargetAmt", money(target), "TotalPaidAmt", money(paidTotal)));
        }
        return answer("ResponseTarget", rows, "No Record Found");
    }

    private JSONObject complaint(JSONObject q) throws JSONException {
        User u = users.get(str(q, "Customerid"));
        if (u == null || !"Customer".equalsIgnoreCase(u.group) || str(q, "Subject").isEmpty()
                || str(q, "Content").isEmpty()) {
            return obj("Massage", "Failed");
        }
        complaints.add(obj("Customerid", u.id, "ContactNo", str(q, "ContactNo"), "Subject", str(q, "Subject"),
                "Content", str(q, "Content"), "Date", fmt(today)));
        return obj("Massage", "Success");
    }

    private JSONObject dueList(JSONObject q) throws JSONException {
        Loan l = loans.get(str(q, "Loanid"));
        JSONArray rows = new JSONArray();
        if (l != null && l.member.equals(str(q, "Memberid"))) {
            for (Inst i : schedule(l)) {
                if (i.due.isAfter(today) || i.isPaid()) continue;
                rows.put(obj("Customerid", l.member, "LoanAmount", money(l.amount), "LoanID", l.id,
                        "NetDueDate", fmt(i.due), "RecoverAmount", money(i.left()),
                        "LateFee", money(i.due.isBefore(today) ? l.lateFee : 0)));
            }
        }
        return answer("Response", rows, "No record found");
    }

    private JSONObject loanList(JSONObject q) throws JSONException {
        JSONArray rows = new JSONArray();
        for (Loan l : loansOfMember(str(q, "Memberid"))) {
            List<Inst> s = schedule(l);
            long pending = 0, principal = 0;
            for (Inst i : s) {
                pending += i.left();
                principal += Math.round((double) i.left() * i.principal / i.amount);
            }
            rows.put(obj("LoanStatus", pending == 0 ? "Closed" : "Active", "InstollmentAmount", money(s.get(0).amount),
                    "InstTime", String.valueOf(tenure(l, s)), "LoanAmount", money(l.amount), "LoanId", l.id,
                    "MemberId", l.member, "PaidAmount", money(paidOn(l)), "PendingAmount", money(pending),
                    "PlanMode", l.plan, "Principale", money(principal), "IntrestAmount", money(l.interest)));
        }
        return answer("Response", rows, "No Record Found");
    }

    private JSONObject disbursementReport(JSONObject q) throws JSONException {
        JSONArray rows = new JSONArray();
        for (Loan l : loansOfMember(str(q, "Memberid"))) {
            List<Inst> s = schedule(l);
            boolean closed = s.get(s.size() - 1).isPaid();
            rows.put(obj("Name", nameOf(l.member), "LoanId", l.id, "Tenure", String.valueOf(tenure(l, s)),
                    "ProdAmount", money(l.amount), "LoanStatus", closed ? "Closed" : "Active",
                    "DisbDate", fmt(l.disb), "Frequency", l.plan));
        }
        return answer("Response", rows, "No Record Found");
    }

    // ---- loan arithmetic --------------------------------------------------------------------------

    /** The loan's installments, with the loan's payments applied in date order to them in order. */
    private List<Inst> schedule(Loan l) {
        List<Inst> s = new ArrayList<Inst>();
        long total = l.amount + l.interest;
        for (int k = 1; k <= l.count; k++) {
            Inst i = new Inst();
            i.no = k;
            i.amount = total / l.count + (k == l.count ? total % l.count : 0);
            i.principal = l.amount / l.count + (k == l.count ? l.amount % l.count : 0);
            i.due = "Daily".equalsIgnoreCase(l.plan) ? l.disb.plusDays(k)
                    : "Weekly".equalsIgnoreCase(l.plan) ? l.disb.plusWeeks(k) : l.disb.plusMonths(k);
            s.add(i);
        }
        for (Payment p : sortedPayments(l.id)) {
            long left = p.amount;
            for (Inst i : s) {
                if (left <= 0) break;
                long take = Math.min(left, i.left());
                if (take <= 0) continue;
                i.paid += take;
                left -= take;
                if (i.isPaid()) i.paidOn = p.date;
            }
        }
        return s;
    }

    /** Payments (of one loan, or all when loanId is null) by date; same-day ones in the order made. */
    private List<Payment> sortedPayments(String loanId) {
        List<Payment> list = new ArrayList<Payment>();
        for (Payment p : payments) if (loanId == null || loanId.equals(p.loanId)) list.add(p);
        Collections.sort(list, new Comparator<Payment>() {
            public int compare(Payment a, Payment b) { return a.date.compareTo(b.date); }
        });
        return list;
    }

    private long paidOn(Loan l) {
        long sum = 0;
        for (Payment p : payments) if (p.loanId.equals(l.id)) sum += p.amount;
        return sum;
    }

    private static long tenure(Loan l, List<Inst> s) {
        return ChronoUnit.DAYS.between(l.disb, s.get(s.size() - 1).due);
    }

    private List<User> customersOf(String collector) {
        List<User> list = new ArrayList<User>();
        for (User u : users.values()) {
            if ("Customer".equalsIgnoreCase(u.group) && !collector.isEmpty() && collector.equals(u.collector)) list.add(u);
        }
        return list;
    }

    private List<Loan> loansOf(String collector) {
        List<Loan> list = new ArrayList<Loan>();
        for (User u : customersOf(collector)) list.addAll(loansOfMember(u.id));
        return list;
    }

    private List<Loan> loansOfMember(String member) {
        List<Loan> list = new ArrayList<Loan>();
        for (Loan l : loans.values()) if (l.member.equals(member)) list.add(l);
        return list;
    }

    private String nameOf(String userId) {
        User u = users.get(userId);
        return u == null ? "" : u.name;
    }

    // ---- small helpers ----------------------------------------------------------------------------

    /** A request value as trimmed text; "" when absent or null. */
    private static String str(JSONObject q, String key) {
        Object v = q.opt(key);
        return v == null || v == JSONObject.NULL ? "" : v.toString().trim();
    }

    private static JSONObject obj(String... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) o.put(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONObject answer(String listKey, JSONArray rows, String none) throws JSONException {
        return rows.length() == 0 ? obj("Massage", none) : obj("Massage", "Success").put(listKey, rows);
    }

    /** Paise as a plain number: "500", "512.5". */
    private static String money(long paise) {
        return BigDecimal.valueOf(paise, 2).stripTrailingZeros().toPlainString();
    }

    /** A typed amount in paise; -1 when it is not a number. */
    private static long cents(String text) {
        try {
            double d = Double.parseDouble(text.replace(",", ""));
            return Double.isNaN(d) || Double.isInfinite(d) ? -1 : Math.round(d * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String fmt(LocalDate d) { return d.format(OUT); }

    /** dd-MMM-yyyy (any case, a time part after a space ignored); null when not a date. */
    private static LocalDate parse(String text) {
        String[] parts = text.trim().split("\\s+");
        try {
            return parts[0].isEmpty() ? null : LocalDate.parse(parts[0], IN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String mask(String mobile) {
        return mobile.length() > 4 ? "XXXXXX" + mobile.substring(mobile.length() - 4) : mobile;
    }
}
