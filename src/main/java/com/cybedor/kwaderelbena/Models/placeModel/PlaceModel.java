/*
 * A country, area or city; toString returns the name, so spinners show it.
 */
package com.cybedor.kwaderelbena.Models.placeModel;

public class PlaceModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
