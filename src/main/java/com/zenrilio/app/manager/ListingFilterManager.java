/*
 * Process-wide holder of the vehicle listing filter selections: type, make, model, year, fuel,
 * transmission, passenger count and door count. Each selection is a VehicleOption that stays null
 * until it is set. There is no reset method, so a selection is cleared by setting it to null or by
 * replacing the instance through setInstance.
 */
package com.zenrilio.app.manager;

import com.zenrilio.app.model.vehicle.VehicleOption;

public class ListingFilterManager {
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static ListingFilterManager instance;

    /**
     * Every selection field starts as null, and its getter returns null until the matching setter
     * runs.
     */
    private VehicleOption type;
    private VehicleOption make;
    private VehicleOption model;
    private VehicleOption year;
    private VehicleOption fuel;
    private VehicleOption transmission;
    private VehicleOption passengerCount;
    private VehicleOption doorCount;

    public static ListingFilterManager getInstance() {
        if (instance == null) {
            instance = new ListingFilterManager();
        }

        return instance;
    }

    /**
     * Passing null resets every filter: the next getInstance call builds a new instance whose
     * eight selections are all null.
     */
    public static void setInstance(ListingFilterManager instance) {
        ListingFilterManager.instance = instance;
    }

    private ListingFilterManager() {
    }

    public VehicleOption getType() {
        return type;
    }

    public void setType(VehicleOption type) {
        this.type = type;
    }

    public VehicleOption getMake() {
        return make;
    }

    public void setMake(VehicleOption make) {
        this.make = make;
    }

    public VehicleOption getModel() {
        return model;
    }

    public void setModel(VehicleOption model) {
        this.model = model;
    }

    public VehicleOption getYear() {
        return year;
    }

    public void setYear(VehicleOption year) {
        this.year = year;
    }

    public VehicleOption getFuel() {
        return fuel;
    }

    public void setFuel(VehicleOption fuel) {
        this.fuel = fuel;
    }

    public VehicleOption getTransmission() {
        return transmission;
    }

    public void setTransmission(VehicleOption transmission) {
        this.transmission = transmission;
    }

    public VehicleOption getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(VehicleOption passengerCount) {
        this.passengerCount = passengerCount;
    }

    public VehicleOption getDoorCount() {
        return doorCount;
    }

    public void setDoorCount(VehicleOption doorCount) {
        this.doorCount = doorCount;
    }
}
