/*
 * Converts each vehicle filter response into a flat list of VehicleOption entries. There is one
 * convertResponse overload per payload type, chosen at compile time from the argument's static
 * type. Every overload walks its payload's list in the order given, keeping the server order, and
 * passes ids through toLong so every option id is a Long whatever numeric type the model uses.
 */
package com.zenrilio.app.util.fleet;

import com.zenrilio.app.model.listing.Body;
import com.zenrilio.app.model.listing.DoorCount;
import com.zenrilio.app.model.listing.EngineFuel;
import com.zenrilio.app.model.listing.Make;
import com.zenrilio.app.model.listing.Model;
import com.zenrilio.app.model.listing.SeatCount;
import com.zenrilio.app.model.listing.Transmission;
import com.zenrilio.app.model.listing.Year;
import com.zenrilio.app.model.vehicle.BodiesData;
import com.zenrilio.app.model.vehicle.DoorCountsData;
import com.zenrilio.app.model.vehicle.EngineFuelsData;
import com.zenrilio.app.model.vehicle.MakesData;
import com.zenrilio.app.model.vehicle.ModelsData;
import com.zenrilio.app.model.vehicle.SeatCountsData;
import com.zenrilio.app.model.vehicle.TransmissionsData;
import com.zenrilio.app.model.vehicle.VehicleOption;
import com.zenrilio.app.model.vehicle.YearsData;

import java.util.ArrayList;

/**
 * Turns each vehicle filter payload into the id/name options the search filter spinners show.
 * The id is what the search request sends back (the transmission filter sends the name), and the
 * name is the spinner text. A missing payload gives an empty list.
 */
public class FLEVehicleSearchUtils {

    public static ArrayList<VehicleOption> convertResponse(BodiesData data) {
        ArrayList<VehicleOption> options = new ArrayList<>();
        // A null id stays null in the option, since toLong passes null through.
        if (data != null) {
            for (Body body : data.getBodies()) {
                options.add(new VehicleOption(toLong(body.getId()), body.getName()));
            }
        }
        return options;
    }

    public static ArrayList<VehicleOption> convertResponse(MakesData data) {
        ArrayList<VehicleOption> options = new ArrayList<>();
        if (data != null) {
            for (Make make : data.getMakes()) {
                options.add(new VehicleOption(toLong(make.getId()), make.getName()));
            }
        }
        return options;
    }

    public static ArrayList<VehicleOption> convertResponse(ModelsData data) {
        ArrayList<VehicleOption> options = new ArrayList<>();
        if (data != null) {
            // Only the id and name are kept, so the option carries no link to the make the model
            // belongs to.
            for (Model model : data.getModels()) {
                options.add(new VehicleOption(toLong(model.getId()), model.getName()));
            }
        }
        return options;
    }

    public static ArrayList<VehicleOption> convertResponse(YearsData data) {
        ArrayList<VehicleOption> options = new ArrayList<>();
        if (data != null) {
            for (Year year : data.getYears()) {
                // Years carry their label in getYear rather than getName, and that text becomes
                // the spinner text.
                options.add(new VehicleOption(toLong(year.getId()), year.getYear()));
            }
        }
        return options;
    }

    public static ArrayList<VehicleOption> convertResponse(EngineFuelsData data) {
        ArrayList<VehicleOption> options = new ArrayList<>();
        if (data != null) {
            // The getter is getEngineFuel, singular, yet it yields every fuel in the payload.
            for (EngineFuel fuel : data.getEngineFuel()) {
                options.add(new VehicleOption(toLong(fuel.getId()), fuel.getName()));
            }
        }
        return options;
    }

    /**
     * The option name is the transmission value itself, because the search sends the chosen
     * transmission by name.
     */
    public static ArrayList<VehicleOption> convertResponse(TransmissionsData data) {
        ArrayList<VehicleOption> options = new ArrayList<>();
        if (data != null) {
            for (Transmission transmission : data.getTransmissions()) {
                options.add(new VehicleOption(toLong(transmission.getId()), transmission.getTransmission()));
            }
        }
        return options;
    }

    public static ArrayList<VehicleOption> convertResponse(SeatCountsData data) {
        ArrayList<VehicleOption> options = new ArrayList<>();
        if (data != null) {
            for (SeatCount seatCount : data.getSeatCounts()) {
                // Seat counts are numbers turned into text with String.valueOf, so 5 seats show as
                // "5".
                options.add(new VehicleOption(toLong(seatCount.getId()), String.valueOf(seatCount.getSeats())));
            }
        }
        return options;
    }

    public static ArrayList<VehicleOption> convertResponse(DoorCountsData data) {
        ArrayList<VehicleOption> options = new ArrayList<>();
        if (data != null) {
            for (DoorCount doorCount : data.getDoorCounts()) {
                // The label is the door count as text, e.g. 3 gives "3", while the option id stays
                // the entry's own id.
                options.add(new VehicleOption(toLong(doorCount.getId()), String.valueOf(doorCount.getDoors())));
            }
        }
        return options;
    }

    private static Long toLong(Number id) {
        // longValue narrows any Number: an Integer 12 gives 12L, and a Double 3.7 would give 3,
        // dropping the fraction.
        return id == null ? null : id.longValue();
    }
}
