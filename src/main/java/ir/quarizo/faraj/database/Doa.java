package ir.quarizo.faraj.database;

/** One line of the prayer: its Arabic text and the Persian translation. */
public class Doa {
    public final int id;
    public final String text;
    public final String tarjome;

    public Doa(int id, String text, String tarjome) {
        this.id = id;
        this.text = text;
        this.tarjome = tarjome;
    }
}
