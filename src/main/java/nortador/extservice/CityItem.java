/*
 * Plain holder pairing an integer id with a name; it has no behaviour.
 */
package nortador.extservice;

public final class CityItem {
    public int id;
    public String name;
}
