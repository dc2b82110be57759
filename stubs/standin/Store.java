// State of the Absensi stand-in server (see AbsensiServer): loaded from /standin/seed.json, kept in memory.
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    static final class User {
        String username, password, opsi, full_name, login_status = "1";
        String nik, no_hp, email, address;
        String korlap_id, pic_id, pool_name, status_driver, driver_gs = "-", gs_remark;
        String jam_masuk, jam_pulang, hari_kerja, hari_libur, hari_flexible, jam_kerja_flexible;
        String company, pin;
        int saldo_cuti;
        long lembur_rate;
    }

    /** One attendance day of one user; its time-keeping part uses the same id. */
    static final class Record {
        String id, username, absen_date;
        int days_ago = -1;
        String time_in, time_out, location_in, location_out;
        String lattitude_in, longitude_in, lattitude_out, longitude_out;
        String camera_in, camera_out;
        String overtime_in = "0", overtime_out = "0";
        String start_time_in, finish_time_in, start_time_out, finish_time_out;
        String out_of_town_in = "0", out_of_town_out = "0";
        String tipe_hari, approve = "0", remark, approve_user, approve_date;
        String jamkerjapagi, jamkerjamalam;
        String status_time_keeping_in = "0", status_time_keeping_out = "0";
        String type_time_keeping_in, type_time_keeping_out, remark_time_keeping;
        String approve_time_keeping, approve_user_time_keeping, approve_date_time_keeping;
        Map<String, String> device_in, device_out;

        boolean isTimeKeeping() {
            return "1".equals(status_time_keeping_in) || "1".equals(status_time_keeping_out);
        }

        boolean tkSent() {
            return approve_time_keeping != null && !approve_time_keeping.isEmpty();
        }
    }

    static final class Leave {
        String id, username, korlap_id, start_date, end_date, jenis_cuti, reason, address;
        String approve = "Need Approval", remark, decided_at;
        int saldo_cuti, cuti_diambil, sisa_cuti;
    }

    static final class DriverRequest {
        String drv_req_id, drv_req_date, drv_korlap_id, drv_req_korlap_id, drv_status = "0";
        String drv_id, remark, reason;
    }

    static final class Announcement {
        String id, type, file, url, description, duration = "5";
        List<String> audience = new ArrayList<>();
        Set<String> read_by = new HashSet<>();
    }

    static final class Booklet {
        String name, description, file, url;
    }

    static final class Notif {
        String to, notif, date;
    }

    static final class Symbol {
        String symbol, label, type;
    }

    static final class Slip {
        String username, year, month, customer, nip, name, position, dept, location;
        Map<String, String> amounts = new LinkedHashMap<>();
    }

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Record> attendance = new ArrayList<>();
        List<Leave> leaves = new ArrayList<>();
        List<DriverRequest> driver_requests = new ArrayList<>();
        List<Announcement> announcements = new ArrayList<>();
        List<Booklet> booklets = new ArrayList<>();
        List<Notif> inbox = new ArrayList<>();
        List<String> time_keeping_options = new ArrayList<>();
        Map<String, List<Symbol>> salary_symbols = new LinkedHashMap<>();
        List<Slip> salary_slips = new ArrayList<>();
    }

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 1000;

    private Store(Seed seed) {
        this.seed = seed;
        for (User u : seed.users) users.put(u.username, u);
        for (Record r : seed.attendance) {
            if (r.absen_date == null) r.absen_date = LocalDate.now().minusDays(Math.max(r.days_ago, 0)).toString();
            if (r.tipe_hari == null) r.tipe_hari = dayType(r.absen_date);
            User u = users.get(r.username);
            if (r.jamkerjapagi == null && u != null) r.jamkerjapagi = u.jam_masuk;
            if (r.jamkerjamalam == null && u != null) r.jamkerjamalam = u.jam_pulang;
        }
    }

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/standin/seed.json")) {
            if (in == null) throw new IllegalStateException("resource /standin/seed.json not found on the class path");
            return new Store(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /standin/seed.json", e);
        }
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.username);
        return t;
    }

    User byToken(String token) {
        String name = token == null ? null : tokens.get(token.trim());
        return name == null ? null : users.get(name);
    }

    User user(String username) {
        return username == null ? null : users.get(username.trim());
    }

    List<User> usersWhere(Predicate<User> p) {
        return users.values().stream().filter(p).collect(Collectors.toList());
    }

    static boolean isWorker(User u) {
        return "driver".equals(u.opsi) || "housekeeping".equals(u.opsi);
    }

    Record record(String id) {
        for (Record r : seed.attendance) if (r.id.equals(id == null ? "" : id.trim())) return r;
        return null;
    }

    Record today(String username) {
        String d = LocalDate.now().toString();
        for (Record r : seed.attendance) if (r.username.equals(username) && r.absen_date.equals(d)) return r;
        return null;
    }

    /** Newest first, then by id. */
    List<Record> records(Predicate<Record> p) {
        List<Record> l = seed.attendance.stream().filter(p).collect(Collectors.toList());
        l.sort((a, b) -> a.absen_date.equals(b.absen_date)
                ? Integer.compare(Integer.parseInt(b.id), Integer.parseInt(a.id)) : b.absen_date.compareTo(a.absen_date));
        return l;
    }

    /** True when the record belongs to u, or u is the PIC (customer) of its owner. */
    boolean canSee(User u, Record r) {
        if (r.username.equals(u.username)) return true;
        User owner = users.get(r.username);
        return owner != null && u.username.equals(owner.pic_id);
    }

    boolean isPicOf(User customer, Record r) {
        User owner = users.get(r.username);
        return owner != null && "customer".equals(customer.opsi) && customer.username.equals(owner.pic_id);
    }

    Leave leave(String id) {
        for (Leave l : seed.leaves) if (l.id.equals(id == null ? "" : id.trim())) return l;
        return null;
    }

    DriverRequest request(String id) {
        for (DriverRequest d : seed.driver_requests) if (d.drv_req_id.equals(id == null ? "" : id.trim())) return d;
        return null;
    }

    Announcement unreadAnnouncement(User u, String audience) {
        for (Announcement a : seed.announcements)
            if (a.audience.contains(audience) && !a.read_by.contains(u.username)) return a;
        return null;
    }

    Announcement announcement(String id) {
        for (Announcement a : seed.announcements) if (a.id.equals(id == null ? "" : id.trim())) return a;
        return null;
    }

    Slip slip(String username, int year, int month) {
        for (Slip s : seed.salary_slips)
            if (s.username.equals(username) && parse(s.year) == year && parse(s.month) == month) return s;
        return null;
    }

    void notify(String to, String text) {
        Notif n = new Notif();
        n.to = to;
        n.notif = text;
        n.date = now();
        seed.inbox.add(n);
    }

    /** File names the server may hand out: uploads plus files named in the seed. */
    boolean servable(String name) {
        if (uploads.containsKey(name)) return true;
        for (Booklet b : seed.booklets) if (name.equals(b.file)) return true;
        for (Announcement a : seed.announcements) if (name.equals(a.file)) return true;
        return false;
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static String dayType(String isoDate) {
        try {
            int dow = LocalDate.parse(isoDate).getDayOfWeek().getValue();
            return dow >= 6 ? "Holiday" : "WorkDay";
        } catch (RuntimeException e) {
            return "WorkDay";
        }
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
