/*
 * Holds one step of a route: its narrative text, street names, shape points, GEFIDs, turn type,
 * distance, time, heading, attribute flags and signs. SaveMe writes these fields in a fixed order
 * into an MQStringBuffer, and LoadMe reads them back from a URLStringTokenizer in that same order.
 * Any field added to one method must be added at the same position in the other, or every later
 * field will be read from the wrong token. The constructor resets every field through init and
 * clear, so a new instance starts with the sentinel values set there.
 */
package com.solviren;

public class Maneuver extends MQObject  {
    //Heading Constants
    public static final int NULL_HEADING = 0;
    /**
     * Heading codes stored in m_Direction; getDirectionName maps each of them to a compass word.
     */
    public static final int NORTH_HEADING = 1;
    public static final int NORTH_WEST_HEADING = 2;
    public static final int NORTH_EAST_HEADING = 3;
    public static final int SOUTH_HEADING = 4;
    public static final int SOUTH_EAST_HEADING = 5;
    public static final int SOUTH_WEST_HEADING = 6;
    public static final int WEST_HEADING = 7;
    public static final int EAST_HEADING = 8;

    //Turn Type Constants
    public static final int TURN_TYPE_STRAIGHT = 0;
    public static final int TURN_TYPE_SLIGHT_RIGHT = 1;
    public static final int TURN_TYPE_RIGHT = 2;
    public static final int TURN_TYPE_SHARP_RIGHT = 3;
    public static final int TURN_TYPE_REVERSE = 4;
    public static final int TURN_TYPE_SHARP_LEFT = 5;
    public static final int TURN_TYPE_LEFT = 6;
    public static final int TURN_TYPE_SLIGHT_LEFT = 7;
    public static final int TURN_TYPE_RIGHT_UTURN = 8;
    public static final int TURN_TYPE_LEFT_UTURN = 9;
    public static final int TURN_TYPE_RIGHT_MERGE = 10;
    public static final int TURN_TYPE_LEFT_MERGE = 11;
    public static final int TURN_TYPE_RIGHT_ON_RAMP = 12;
    public static final int TURN_TYPE_LEFT_ON_RAMP = 13;
    public static final int TURN_TYPE_RIGHT_OFF_RAMP = 14;
    public static final int TURN_TYPE_LEFT_OFF_RAMP = 15;
    public static final int TURN_TYPE_RIGHT_FORK = 16;
    public static final int TURN_TYPE_LEFT_FORK = 17;
    public static final int TURN_TYPE_STRAIGHT_FORK = 18;

    //Attribute Flags
    public static final int ATTRIBUTE_PORTIONS_TOLL = 0x0001;
    /**
     * Each attribute is a separate bit and can be combined with OR in m_Attributes; for example, a
     * toll road with a ferry gives 0x0001 | 0x0010 = 0x0011.
     */
    public static final int ATTRIBUTE_PORTIONS_UNPAVED = 0x0002;
    public static final int ATTRIBUTE_POSSIBLE_SEASONAL_ROAD_CLOSURE = 0x0004;
    public static final int ATTRIBUTE_GATE = 0x0008;
    public static final int ATTRIBUTE_FERRY = 0x0010;

    private String            m_Narrative;
    private StringCollection  m_Streets     = new StringCollection();
    private LatLngCollection  m_shapePoints = new LatLngCollection();
    private IntCollection     m_GEFIDs      = new IntCollection();
    /**
     * Holds one of the TURN_TYPE constants; clear sets it to -1, a value outside that range.
     */
    private int               m_TurnType;
    private float             m_Distance;
    /**
     * Time in seconds; clear sets it to -1.
     */
    private int               m_Time;
    private int               m_Direction;
    private int               m_Attributes;
    private SignCollection    m_Signs       = new SignCollection();

    /**
     * Registers the class type under the type name with version 1 before the fields are reset.
     */
    public Maneuver() {
        getClassType().init(getTypeName(),1L);
        init();
    }

    public void setTurnType(int type) {
        m_TurnType = type;
    }

    public int getTurnType() {
        return m_TurnType;
    }

    public void setDistance(float distance) {
        m_Distance = distance;
    }

    public float getDistance() {
        return m_Distance;
    }

    public void setTime(int seconds) {
        m_Time = seconds;
    }

    public int getTime() {
        return m_Time;
    }

    public void setDirection(int direction) {
        m_Direction = direction;
    }

    public int getDirection() {
        return m_Direction;
    }

    /**
     * NULL_HEADING and any code that matches no case give an empty string.
     */
    public String getDirectionName() {
        switch (m_Direction) {
            case Maneuver.NORTH_HEADING:         return new String("North");
            case Maneuver.NORTH_WEST_HEADING:    return new String("Northwest");
            case Maneuver.NORTH_EAST_HEADING:    return new String("Northeast");
            case Maneuver.SOUTH_HEADING:         return new String("South");
            case Maneuver.SOUTH_EAST_HEADING:    return new String("Southeast");
            case Maneuver.SOUTH_WEST_HEADING:    return new String("Southwest");
            case Maneuver.WEST_HEADING:          return new String("West");
            case Maneuver.EAST_HEADING:          return new String("East");
            default:                             return new String("");
        }
    }

    public void setAttributes(int attributes) {
        m_Attributes = attributes;
    }

    public int getAttributes() {
        return m_Attributes;
    }

    /**
     * The getters return the stored collections themselves, so changes made by a caller show up in
     * this maneuver.
     */
    public StringCollection getStreets() {
        return m_Streets;
    }

    public LatLngCollection getShapePoints() {
        return m_shapePoints;
    }

    public IntCollection getGEFIDs() {
        return m_GEFIDs;
    }

    public SignCollection getSigns() {
        return m_Signs;
    }

    public void setNarrative(String narrative) {
        m_Narrative = narrative;
    }

    public String getNarrative() {
        return m_Narrative;
    }

    /**
     * Empties each collection in place rather than replacing it, resets the scalars to their
     * sentinels and returns 1.
     */
    public int clear() {
        m_Narrative = new String("");
        m_Streets.removeAll();
        m_shapePoints.removeAll();
        m_GEFIDs.removeAll();
        m_TurnType = -1;
        m_Distance = 0.0f;
        m_Time = -1;
        m_Direction = Maneuver.NULL_HEADING;
        m_Attributes = 0;
        m_Signs.removeAll();
        return(1);
    }

    public void init() {
        clear();
    }

    /**
     * The class type prefix is written only when the flag is set; nested collections are always
     * saved with their own class type.
     */
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {

        if (bsaveClassType)
            sb.append(getClassType());

        sb.append(m_Narrative);
        m_Streets.SaveMe(sb,true);
        sb.append(m_TurnType);
        sb.append(m_Distance);
        sb.append(m_Time);
        sb.append(m_Direction);
        m_shapePoints.SaveMe(sb,true);
        m_GEFIDs.SaveMe(sb,true);
        sb.append(m_Attributes);
        m_Signs.SaveMe(sb,true);
    }

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {

        ClassType  ct = null;

        // When the flag is set, the class type token is read only to move the parser past it,
        // matching the prefix written by SaveMe.
        if (bLoadClassType)
             ct = parser.nextAsClassType();

        // Fields are read in exactly the order SaveMe wrote them.
        m_Narrative = parser.nextToken();
        m_Streets.LoadMe(parser,true);
        m_TurnType  = parser.nextAsInt();
        m_Distance  = parser.nextAsFloat();
        m_Time      = parser.nextAsInt();
        m_Direction = parser.nextAsInt();
        m_shapePoints.LoadMe(parser,true);
        m_GEFIDs.LoadMe(parser,true);
        m_Attributes = parser.nextAsInt();
        m_Signs.LoadMe(parser,true);
    }

}
