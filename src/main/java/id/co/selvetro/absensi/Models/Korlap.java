/*
 * A plain pair of an id and a korlap string. The no-argument constructor leaves both null until
 * they are set through the setters.
 */
package id.co.selvetro.absensi.Models;

public class Korlap {

    private String id;
    private String korlap;

    public Korlap(){    }

    public Korlap(String id, String korlap){
        this.id = id;
        this.korlap = korlap;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getKorlap() {
        return korlap;
    }
    public void setKorlap(String korlap) {
        this.korlap = korlap;
    }
}
