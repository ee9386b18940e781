package org.aldedex.energy.matrix;

import datetime.DateTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Complete set of data
 */
public final class EventEnergy implements Serializable {

    private static final long serialVersionUID = 8896378847002344192L;

    /**
     * sunNumber position AXIS12s
     */
    private final byte actionNumber;
    /**
     * List of AXIS12s
     * 0 - AXIS21
     * 1 - AXIS12
     * 2 - AXIS15
     * 3 - AXIS18
     * 4 - AXIS13
     * 5 - AXIS16
     * 6 - AXIS19
     * 7 - AXIS22
     * 8 - D1
     * 9 - D2
     * 10 - D3
     * 11 - KLM
     */
    private final List<AxisCenter> energy;
    /**
     * Original date (on birthdate: year, month, date)
     */
    private final int[] date;
    /**
     * Human-readable form of date above.
     */
    private String formattedDate;
    /**
     * The age in years when the date was obtained in terms of this chart.
     */
    private int age;

    private EventEnergy(byte actionNumber, List<AxisCenter> energy, int[] date) {
        this.actionNumber = actionNumber;
        this.energy = energy;
        this.date = date;
    }

    /**
     * At most 4 × 22 = 88, which fits a byte before reduction.
     */
    private static byte calcSum4(AxisCenter dayAxis, AxisCenter monthAxis, AxisCenter yearAxis, AxisCenter sumAxis) {
        byte sum = (byte) (dayAxis.getArcana(0) + monthAxis.getArcana(0) + yearAxis.getArcana(0) + sumAxis.getArcana(0));
        return (byte) (sum > 22 ? AxisCenter.lastSum(sum) : sum);
    }

    /**
     * Builds the axis chart for the given date.
     *
     * @param date         Date for chart: Format: YYYY.[M]M.[D]D
     * @param humanDateTpl template for String view of input date
     * @return Nullable {@link EventEnergy}
     */
    public static EventEnergy buildEnergy(int[] date, String humanDateTpl) {
        // Only null or empty input returns null; the array must hold year, month and day at
        // indices 0, 1 and 2.
        if (date == null || date.length == 0) {
            return null;
        }
        // Each constructor reads arcana 0 of earlier entries, so insertion order fixes both the
        // indices and the results.
        final List<AxisCenter> axes = new ArrayList<>(12);
        axes.add(new Axis21h((byte) date[2]));
        //1 - month
        axes.add(new Axis12h((byte) date[1]));
        axes.add(new Axis15h((short) date[0]));
        //3 - year + month + date
        axes.add(new Axis18h(axes.get(0), axes.get(1), axes.get(2)));
        axes.add(new Axis13h(axes.get(1), axes.get(2)));
        axes.add(new Axis16h(axes.get(2), axes.get(3)));
        axes.add(new Axis19h(axes.get(3), axes.get(0)));
        axes.add(new Axis22h(axes.get(0), axes.get(1)));
        //8 - D1
        axes.add(new Destiny1st(axes.get(0), axes.get(2), axes.get(1), axes.get(3)));
        //9 - D2
        axes.add(new Destiny2nd(axes.get(7), axes.get(5), axes.get(4), axes.get(6)));
        //10 - D3
        axes.add(new Destiny3rd(axes.get(8), axes.get(9)));
        //11 - KLM
        axes.add(new KarmaLoveMoney(axes.get(2), axes.get(3)));

        // Example: 1987.5.14 gives 14, 5, 7 and 8 at indices 0 to 3; their sum 34 reduces to 7.
        byte actionNumber = calcSum4(axes.get(0), axes.get(1), axes.get(2), axes.get(3));
        // KarmaLoveMoney is last, so axes 2 and 3 already hold arcana 2 when it completes.
        for (AxisCenter axis : axes) {
            axis.completeAxisCalculation(actionNumber);
        }
        EventEnergy res = new EventEnergy(actionNumber, axes, date);
        res.setFormattedDate(DateTimeUtils.formatDateTime(res.date, humanDateTpl).toString());
        res.setAge(DateTimeUtils.ageInYears(date));
        return res;
    }

    public byte getActionNumber() {
        return actionNumber;
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getDate() {
        return date;
    }

    public List<AxisCenter> getEnergy() {
        return energy;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }
}
