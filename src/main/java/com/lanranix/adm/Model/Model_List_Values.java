package com.lanranix.adm.Model;

/**
 * One row of a pick list: its id, the name shown, and two more values.
 */
public class Model_List_Values {
    private final String id, name, value1, value2;

    public Model_List_Values(String id, String name, String value1, String value2) {
        this.id = id;
        this.name = name;
        this.value1 = value1;
        this.value2 = value2;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
