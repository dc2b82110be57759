package id.co.selvetro.absensi;

/**
 * One attendance row (date, time in, time out) as AdapterList shows it.
 */
public class ModelList {
    private String absen_date;
    private String timein;
    private String timeout;

    public String getAbsen_date() {
        return absen_date;
    }

    public String getTimein() {
        return timein;
    }

    public String getTimeout() {
        return timeout;
    }
}
