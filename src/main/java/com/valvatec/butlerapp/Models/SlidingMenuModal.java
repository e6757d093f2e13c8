package com.valvatec.butlerapp.Models;

/**
 * One drawer row: its title and the drawable id of its icon.
 */
public class SlidingMenuModal {
    private final String name;
    private final int image;

    public SlidingMenuModal(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
