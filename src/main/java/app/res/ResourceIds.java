/*
 * Holds fixed tables of attribute ids. Each table is an int array that a reader passes in whole to
 * look up a group of styled values. Alongside them sit int constants that give the position of one
 * id inside a named array. No method runs here: the arrays are built once when the class is
 * initialized, and every reader shares the same instance, so a write into an element is seen by
 * every later read. The only link between an array and its INDEX constants is the shared name
 * prefix together with the order of ids. Inserting, removing or reordering ids in an array
 * therefore changes which attribute every position constant for that array selects.
 */
package app.res;

/**
 * Attribute id sets used to read styled attributes, each followed by the positions of
 * single attributes inside it. A set is named by its first attribute id (hex) and its size;
 * sets that would share a name also carry the first id of the set declared before them.
 */
public final class ResourceIds {
    /**
     * The name is built from the contents: the first id, 2130968663, is 0x7F040057 in hex, and the
     * array holds 29 entries, which gives ATTRS_7F040057_29. ATTRS_7F040057_6 below begins with
     * the same id but holds only 6 entries, so size alone keeps the two names apart and neither
     * needs an AFTER suffix.
     */
    public static final int[] ATTRS_7F040057_29 = {2130968663, 2130968670, 2130968671, 2130968916, 2130968917,
            2130968918, 2130968919, 2130968920, 2130968921, 2130968962, 2130969006, 2130969007, 2130969046,
            2130969233, 2130969241, 2130969250, 2130969251, 2130969256, 2130969282, 2130969312, 2130969461,
            2130969606, 2130969713, 2130969736, 2130969737, 2130969944, 2130969948, 2130970091, 2130970105};
    /**
     * A one-entry set whose only valid position is 0. Its id, 16842931 (0x010100B3), is also
     * position 0 of ATTRS_010100B3_7, ATTRS_010100B3_4 and ATTRS_010100B3_35 further down. All
     * four names therefore share the 010100B3 prefix and differ only in their size part.
     */
    public static final int[] ATTRS_010100B3_1 = {16842931};
    public static final int[] ATTRS_0101013F_1 = {16843071};
    /**
     * An empty set has no first id to name it by, so it takes the first id of the set declared
     * just before it, 0x0101013F from ATTRS_0101013F_1. Its length is 0, so a lookup with it
     * yields no values and every position is out of range. It is a separate object from
     * EMPTY_ATTRS_AFTER_7F040355, so == between the two is false even though Arrays.equals is
     * true.
     */
    public static final int[] EMPTY_ATTRS_AFTER_0101013F = new int[0];
    /**
     * Shares its first two ids with ATTRS_7F040057_29 and then diverges: position 2 holds
     * 2130968849 here but 2130968671 there. A matching prefix therefore does not make one set
     * usable in place of the other.
     */
    public static final int[] ATTRS_7F040057_6 = {2130968663, 2130968670, 2130968849, 2130969233, 2130969948,
            2130970105};
    public static final int[] ATTRS_7F0401F4_2 = {2130969076, 2130969290};
    /**
     * Its first id, 16842994 (0x010100F2), supplies the AFTER suffix of the next set. The same id
     * appears again at position 1 of ATTRS_010100D0_3 at the end of the class.
     */
    public static final int[] ATTRS_010100F2_8 = {16842994, 2130968758, 2130968759, 2130969450, 2130969451,
            2130969601, 2130969861, 2130969892};
    /**
     * Holds exactly the same six ids, in the same order, as ATTRS_0101011C_6_AFTER_010100D0
     * further down. Because both sets have first id 0x0101011C and size 6, each name also carries
     * the first id of the set declared before it: 0x010100F2 here and 0x010100D0 there. They
     * remain two distinct array objects.
     */
    public static final int[] ATTRS_0101011C_6_AFTER_010100F2 = {16843036, 16843156, 16843157, 16843158,
            16843532, 16843533};
    /**
     * Has the same first id, 16842960, and length 2 as ATTRS_010100D0_2_AFTER_010100B2, which is
     * why both carry a suffix. Position 1 reads 16843161 here but 2130968913 there, so swapping
     * one name for the other silently changes the second attribute read.
     */
    public static final int[] ATTRS_010100D0_2_AFTER_0101011C = {16842960, 16843161};
    /**
     * Its first id, 16843161, is position 1 of the set just above. On its own, that same id also
     * forms the whole of ATTRS_01010199_1 further down.
     */
    public static final int[] ATTRS_01010199_4 = {16843161, 16843849, 16843850, 16843851};
    /**
     * The eight INDEX constants after this array cover positions 0 through 7, one per entry, and
     * each value equals the number at the end of its name. For example, ATTRS_010100D4_8_INDEX_3
     * is 3 and selects 2130969046, the fourth id.
     */
    public static final int[] ATTRS_010100D4_8 = {16842964, 16843919, 16844096, 2130969046, 2130969077,
            2130969438, 2130969439, 2130969934};
    /**
     * These position values are compile-time constant ints, so Java copies them into the class
     * files of any code that uses them. Changing a value here reaches a caller only after that
     * caller is recompiled.
     */
    public static final int ATTRS_010100D4_8_INDEX_0 = 0;
    public static final int ATTRS_010100D4_8_INDEX_1 = 1;
    public static final int ATTRS_010100D4_8_INDEX_2 = 2;
    public static final int ATTRS_010100D4_8_INDEX_3 = 3;
    public static final int ATTRS_010100D4_8_INDEX_4 = 4;
    public static final int ATTRS_010100D4_8_INDEX_5 = 5;
    public static final int ATTRS_010100D4_8_INDEX_6 = 6;
    public static final int ATTRS_010100D4_8_INDEX_7 = 7;
    public static final int[] ATTRS_7F040547_4 = {2130969927, 2130969928, 2130969930, 2130969931};
    /**
     * The first id, 2130969429, is 0x7F040355. The three ids are consecutive (…429, …430, …431),
     * and INDEX_0 to INDEX_2 map one to one onto them.
     */
    public static final int[] ATTRS_7F040355_3 = {2130969429, 2130969430, 2130969431};
    public static final int ATTRS_7F040355_3_INDEX_0 = 0;
    public static final int ATTRS_7F040355_3_INDEX_1 = 1;
    public static final int ATTRS_7F040355_3_INDEX_2 = 2;
    /**
     * Named after ATTRS_7F040355_3, the last array declared before it; the int position constants
     * in between are not sets and do not count. Its length is 0, so no position constant of any
     * set is valid with it.
     */
    public static final int[] EMPTY_ATTRS_AFTER_7F040355 = new int[0];
    public static final int[] ATTRS_01010119_4 = {16843033, 2130969917, 2130970089, 2130970090};
    public static final int[] ATTRS_01010142_4 = {16843074, 2130970083, 2130970084, 2130970085};
    /**
     * The first of six sets that begin with 16842804 (0x01010034). They are told apart by size (7,
     * 22, 42 and 8), and the two that each hold 3 entries carry AFTER suffixes.
     */
    public static final int[] ATTRS_01010034_7 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    /**
     * Contains the four ids that close ATTRS_01010095_16 (2130969156, 2130969166, 2130969998,
     * 2130970053), but at positions 16, 17, 20 and 21 instead of 12 to 15. A position valid in one
     * set says nothing about the other.
     */
    public static final int[] ATTRS_01010034_22 = {16842804, 2130968656, 2130968657, 2130968658, 2130968659,
            2130968660, 2130969025, 2130969026, 2130969027, 2130969028, 2130969030, 2130969031, 2130969032,
            2130969033, 2130969050, 2130969113, 2130969156, 2130969166, 2130969348, 2130969442, 2130969998,
            2130970053};
    /**
     * The largest set. With 127 entries, its valid positions run from 0 to 126. No position
     * constants follow it, so a reader counts entries by hand, and a single inserted id moves
     * every later attribute back by one position.
     */
    public static final int[] ATTRS_01010057_127 = {16842839, 16842926, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592,
            2130968593, 2130968594, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968620, 2130968625, 2130968626,
            2130968627, 2130968628, 2130968655, 2130968703, 2130968751, 2130968752, 2130968753, 2130968754,
            2130968755, 2130968761, 2130968762, 2130968792, 2130968802, 2130968863, 2130968864, 2130968865,
            2130968868, 2130968869, 2130968870, 2130968871, 2130968888, 2130968890, 2130968901, 2130968931,
            2130968997, 2130969002, 2130969003, 2130969012, 2130969017, 2130969037, 2130969038, 2130969042,
            2130969043, 2130969045, 2130969250, 2130969270, 2130969446, 2130969447, 2130969448, 2130969449,
            2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459,
            2130969460, 2130969650, 2130969651, 2130969652, 2130969712, 2130969714, 2130969744, 2130969746,
            2130969747, 2130969748, 2130969802, 2130969808, 2130969810, 2130969811, 2130969905, 2130969906,
            2130969961, 2130970021, 2130970023, 2130970024, 2130970025, 2130970027, 2130970028, 2130970029,
            2130970030, 2130970041, 2130970042, 2130970107, 2130970108, 2130970110, 2130970111, 2130970159,
            2130970175, 2130970176, 2130970177, 2130970178, 2130970179, 2130970180, 2130970181, 2130970182,
            2130970183, 2130970184};
    /**
     * Twelve entries followed by INDEX_0 to INDEX_11, one for each position. INDEX_11 selects the
     * last id, 2130970158. Appending an id keeps every existing constant right and only needs a
     * new INDEX_12, whereas inserting one earlier shifts every constant past the insert point.
     */
    public static final int[] ATTRS_7F040058_12 = {2130968664, 2130968674, 2130968675, 2130968677, 2130968678,
            2130968679, 2130969253, 2130969254, 2130969515, 2130969614, 2130970157, 2130970158};
    public static final int ATTRS_7F040058_12_INDEX_0 = 0;
    public static final int ATTRS_7F040058_12_INDEX_1 = 1;
    public static final int ATTRS_7F040058_12_INDEX_2 = 2;
    public static final int ATTRS_7F040058_12_INDEX_3 = 3;
    public static final int ATTRS_7F040058_12_INDEX_4 = 4;
    public static final int ATTRS_7F040058_12_INDEX_5 = 5;
    public static final int ATTRS_7F040058_12_INDEX_6 = 6;
    public static final int ATTRS_7F040058_12_INDEX_7 = 7;
    public static final int ATTRS_7F040058_12_INDEX_8 = 8;
    public static final int ATTRS_7F040058_12_INDEX_9 = 9;
    public static final int ATTRS_7F040058_12_INDEX_10 = 10;
    public static final int ATTRS_7F040058_12_INDEX_11 = 11;
    public static final int[] ATTRS_01010139_9 = {16843065, 2130969238, 2130969283, 2130969545, 2130969850,
            2130969852, 2130970120, 2130970123, 2130970128};
    /**
     * Shares its first id, 2130968672, with ATTRS_7F040060_14 further down. Both also hold
     * 2130969046 at position 1, but from position 2 on their contents differ.
     */
    public static final int[] ATTRS_7F040060_12 = {2130968672, 2130969046, 2130969097, 2130969098, 2130969099,
            2130969100, 2130969101, 2130969242, 2130969605, 2130969643, 2130969645, 2130969646};
    public static final int[] ATTRS_01010140_2 = {16843072, 2130969305};
    /**
     * The named positions are 0 to 20, and position 21, the last, holds 2130969825. Positions 13
     * to 19 hold, in the same order, the seven ids that make up ATTRS_7F04037B_7. So
     * ATTRS_0101011F_22_INDEX_13 reads 2130969467, which is position 0 of that smaller set, not
     * position 13.
     */
    public static final int[] ATTRS_0101011F_22 = {16843039, 16843040, 16843840, 2130968672, 2130968689,
            2130968690, 2130968691, 2130968692, 2130968693, 2130968695, 2130968696, 2130968697, 2130969173,
            2130969467, 2130969468, 2130969469, 2130969643, 2130969645, 2130969646, 2130969649, 2130969817,
            2130969825};
    public static final int ATTRS_0101011F_22_INDEX_0 = 0;
    public static final int ATTRS_0101011F_22_INDEX_1 = 1;
    public static final int ATTRS_0101011F_22_INDEX_2 = 2;
    public static final int ATTRS_0101011F_22_INDEX_3 = 3;
    public static final int ATTRS_0101011F_22_INDEX_4 = 4;
    public static final int ATTRS_0101011F_22_INDEX_5 = 5;
    public static final int ATTRS_0101011F_22_INDEX_6 = 6;
    public static final int ATTRS_0101011F_22_INDEX_7 = 7;
    public static final int ATTRS_0101011F_22_INDEX_8 = 8;
    public static final int ATTRS_0101011F_22_INDEX_9 = 9;
    public static final int ATTRS_0101011F_22_INDEX_10 = 10;
    public static final int ATTRS_0101011F_22_INDEX_11 = 11;
    public static final int ATTRS_0101011F_22_INDEX_12 = 12;
    public static final int ATTRS_0101011F_22_INDEX_13 = 13;
    public static final int ATTRS_0101011F_22_INDEX_14 = 14;
    public static final int ATTRS_0101011F_22_INDEX_15 = 15;
    public static final int ATTRS_0101011F_22_INDEX_16 = 16;
    public static final int ATTRS_0101011F_22_INDEX_17 = 17;
    public static final int ATTRS_0101011F_22_INDEX_18 = 18;
    public static final int ATTRS_0101011F_22_INDEX_19 = 19;
    public static final int ATTRS_0101011F_22_INDEX_20 = 20;
    public static final int[] ATTRS_7F04003A_1 = {2130968634};
    public static final int[] ATTRS_7F04048F_2 = {2130969743, 2130969848};
    /**
     * Only position 3 gets a constant. ATTRS_0101013F_13_INDEX_3 selects 2130968767, which comes
     * after 16843071, 16843072 and 2130968766.
     */
    public static final int[] ATTRS_0101013F_13 = {16843071, 16843072, 2130968766, 2130968767, 2130968768,
            2130968771, 2130968772, 2130968774, 2130968922, 2130968923, 2130968925, 2130968926, 2130968928};
    public static final int ATTRS_0101013F_13_INDEX_3 = 3;
    public static final int[] ATTRS_01010108_4 = {16843016, 2130968789, 2130968790, 2130968791};
    /**
     * The named positions run from 0 to 37 and from 39 to 41. Position 38 holds 2130969825, right
     * after 2130969817 at position 37. These two ids form the whole of ATTRS_7F0404D9_2, and they
     * sit side by side in several of the larger sets below.
     */
    public static final int[] ATTRS_01010034_42 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968795, 2130968796, 2130968800, 2130968801, 2130968803, 2130968804, 2130968805,
            2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968818,
            2130968819, 2130968820, 2130968822, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846,
            2130968847, 2130968848, 2130969063, 2130969240, 2130969257, 2130969262, 2130969771, 2130969817,
            2130969825, 2130969857, 2130970043, 2130970058};
    /**
     * Each INDEX here is simply its position and is not derived from the ids. These numbers stay
     * correct only while the array keeps its current order and its length of 42.
     */
    public static final int ATTRS_01010034_42_INDEX_0 = 0;
    public static final int ATTRS_01010034_42_INDEX_1 = 1;
    public static final int ATTRS_01010034_42_INDEX_2 = 2;
    public static final int ATTRS_01010034_42_INDEX_3 = 3;
    public static final int ATTRS_01010034_42_INDEX_4 = 4;
    public static final int ATTRS_01010034_42_INDEX_5 = 5;
    public static final int ATTRS_01010034_42_INDEX_6 = 6;
    public static final int ATTRS_01010034_42_INDEX_7 = 7;
    public static final int ATTRS_01010034_42_INDEX_8 = 8;
    public static final int ATTRS_01010034_42_INDEX_9 = 9;
    public static final int ATTRS_01010034_42_INDEX_10 = 10;
    public static final int ATTRS_01010034_42_INDEX_11 = 11;
    public static final int ATTRS_01010034_42_INDEX_12 = 12;
    public static final int ATTRS_01010034_42_INDEX_13 = 13;
    public static final int ATTRS_01010034_42_INDEX_14 = 14;
    public static final int ATTRS_01010034_42_INDEX_15 = 15;
    public static final int ATTRS_01010034_42_INDEX_16 = 16;
    public static final int ATTRS_01010034_42_INDEX_17 = 17;
    public static final int ATTRS_01010034_42_INDEX_18 = 18;
    public static final int ATTRS_01010034_42_INDEX_19 = 19;
    public static final int ATTRS_01010034_42_INDEX_20 = 20;
    public static final int ATTRS_01010034_42_INDEX_21 = 21;
    public static final int ATTRS_01010034_42_INDEX_22 = 22;
    public static final int ATTRS_01010034_42_INDEX_23 = 23;
    public static final int ATTRS_01010034_42_INDEX_24 = 24;
    public static final int ATTRS_01010034_42_INDEX_25 = 25;
    public static final int ATTRS_01010034_42_INDEX_26 = 26;
    public static final int ATTRS_01010034_42_INDEX_27 = 27;
    public static final int ATTRS_01010034_42_INDEX_28 = 28;
    public static final int ATTRS_01010034_42_INDEX_29 = 29;
    public static final int ATTRS_01010034_42_INDEX_30 = 30;
    public static final int ATTRS_01010034_42_INDEX_31 = 31;
    public static final int ATTRS_01010034_42_INDEX_32 = 32;
    public static final int ATTRS_01010034_42_INDEX_33 = 33;
    public static final int ATTRS_01010034_42_INDEX_34 = 34;
    public static final int ATTRS_01010034_42_INDEX_35 = 35;
    public static final int ATTRS_01010034_42_INDEX_36 = 36;
    public static final int ATTRS_01010034_42_INDEX_37 = 37;
    /**
     * The values step from 37 to 39. ATTRS_01010034_42_INDEX_39 selects 2130969857, and position
     * 38 between them is reached only by the literal 38.
     */
    public static final int ATTRS_01010034_42_INDEX_39 = 39;
    public static final int ATTRS_01010034_42_INDEX_40 = 40;
    public static final int ATTRS_01010034_42_INDEX_41 = 41;
    public static final int[] ATTRS_7F0400DA_7 = {2130968794, 2130968814, 2130968815, 2130968816, 2130969814,
            2130969893, 2130969895};
    public static final int[] ATTRS_7F0402C4_3 = {2130969284, 2130969286, 2130969287};
    /**
     * The first id, 2130968838, is 0x7F040106. It is one below the first id of the next set,
     * 0x7F040107, so the two names differ in a single hex digit while their contents share
     * nothing.
     */
    public static final int[] ATTRS_7F040106_2 = {2130968838, 2130968841};
    public static final int ATTRS_7F040106_2_INDEX_0 = 0;
    public static final int ATTRS_7F040106_2_INDEX_1 = 1;
    public static final int[] ATTRS_7F040107_3 = {2130968839, 2130969498, 2130969815};
    public static final int ATTRS_7F040107_3_INDEX_0 = 0;
    public static final int ATTRS_7F040107_3_INDEX_1 = 1;
    public static final int ATTRS_7F040107_3_INDEX_2 = 2;
    public static final int[] ATTRS_7F040116_24 = {2130968854, 2130968855, 2130968856, 2130968929, 2130969079,
            2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969095,
            2130969168, 2130969519, 2130969787, 2130969789, 2130969935, 2130970091, 2130970093, 2130970094,
            2130970101, 2130970104, 2130970106};
    public static final int[] ATTRS_7F04030F_2 = {2130969359, 2130969360};
    public static final int[] ATTRS_010101A5_5 = {16843173, 16843551, 16844359, 2130968635, 2130969344};
    public static final int[] ATTRS_01010107_4 = {16843015, 2130968756, 2130968763, 2130968764};
    /**
     * The first of six sets that open with 16842948 (0x010100C4), sized 124, 115, 122, 76, 12 and
     * 1. After position 0 each has its own order. For example, position 1 is 16842960 here and in
     * ATTRS_010100C4_122, but 16842965 in ATTRS_010100C4_115.
     */
    public static final int[] ATTRS_010100C4_124 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968639, 2130968640, 2130968683, 2130968684, 2130968685, 2130968787, 2130968911,
            2130968912, 2130969024, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136,
            2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969145,
            2130969146, 2130969147, 2130969148, 2130969149, 2130969227, 2130969361, 2130969362, 2130969363,
            2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
            2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379,
            2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387,
            2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395,
            2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403,
            2130969404, 2130969405, 2130969406, 2130969408, 2130969409, 2130969413, 2130969414, 2130969415,
            2130969416, 2130969417, 2130969418, 2130969419, 2130969422, 2130969434, 2130969595, 2130969596,
            2130969658, 2130969673, 2130969705, 2130969738, 2130969739, 2130969740, 2130970131, 2130970133,
            2130970135, 2130970165};
    public static final int[] ATTRS_010100C4_115 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968683,
            2130968684, 2130968685, 2130968787, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830,
            2130968908, 2130968911, 2130968912, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135,
            2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143,
            2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969227, 2130969352, 2130969361,
            2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369,
            2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377,
            2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385,
            2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393,
            2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401,
            2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969408, 2130969409, 2130969413,
            2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969422, 2130969427,
            2130969434};
    public static final int[] ATTRS_7F040152_2 = {2130968914, 2130969678};
    /**
     * Matches ATTRS_010100C4_124 through position 12 and then parts from it. At position 13 this
     * set holds 16843189, where the 124-entry set holds 16843551, so every later position reads a
     * different attribute in each.
     */
    public static final int[] ATTRS_010100C4_122 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968639, 2130968640, 2130968683, 2130968684, 2130968685, 2130968787,
            2130968907, 2130968911, 2130968912, 2130968991, 2130969024, 2130969131, 2130969132, 2130969133,
            2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
            2130969142, 2130969143, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969227,
            2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368,
            2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376,
            2130969377, 2130969378, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385,
            2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393,
            2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401,
            2130969403, 2130969404, 2130969405, 2130969406, 2130969408, 2130969409, 2130969413, 2130969414,
            2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969422, 2130969434, 2130969595,
            2130969596, 2130969658, 2130969673, 2130969705, 2130969740, 2130970133, 2130970135};
    public static final int[] ATTRS_7F0402FF_2 = {2130969343, 2130969933};
    public static final int[] ATTRS_010100B3_7 = {16842931, 2130969356, 2130969357, 2130969358, 2130969407,
            2130969420, 2130969421};
    public static final int[] ATTRS_7F04004D_11 = {2130968653, 2130968956, 2130968957, 2130968958, 2130968959,
            2130968960, 2130968961, 2130968963, 2130968964, 2130968965, 2130969541};
    public static final int[] ATTRS_7F04004A_8 = {2130968650, 2130968652, 2130968680, 2130968862, 2130969029,
            2130969172, 2130969904, 2130970064};
    public static final int[] ATTRS_7F0401D6_1 = {2130969046};
    public static final int[] ATTRS_7F040115_6 = {2130968853, 2130969046, 2130969087, 2130969240, 2130969857,
            2130969872};
    public static final int[] ATTRS_7F04006F_2 = {2130968687, 2130968688};
    public static final int ATTRS_7F04006F_2_INDEX_0 = 0;
    public static final int ATTRS_7F04006F_2_INDEX_1 = 1;
    /**
     * The named positions are 0 to 12, 15 and 16. Positions 13 and 14 hold 2130969817 and
     * 2130969825, the same pair that ATTRS_7F0404D9_2 holds at its positions 0 and 1.
     */
    public static final int[] ATTRS_0101000E_17 = {16842766, 2130968672, 2130968673, 2130968702, 2130969046,
            2130969063, 2130969102, 2130969103, 2130969240, 2130969255, 2130969517, 2130969734, 2130969771,
            2130969817, 2130969825, 2130969857, 2130970149};
    public static final int ATTRS_0101000E_17_INDEX_0 = 0;
    public static final int ATTRS_0101000E_17_INDEX_1 = 1;
    public static final int ATTRS_0101000E_17_INDEX_2 = 2;
    public static final int ATTRS_0101000E_17_INDEX_3 = 3;
    public static final int ATTRS_0101000E_17_INDEX_4 = 4;
    public static final int ATTRS_0101000E_17_INDEX_5 = 5;
    public static final int ATTRS_0101000E_17_INDEX_6 = 6;
    public static final int ATTRS_0101000E_17_INDEX_7 = 7;
    public static final int ATTRS_0101000E_17_INDEX_8 = 8;
    public static final int ATTRS_0101000E_17_INDEX_9 = 9;
    public static final int ATTRS_0101000E_17_INDEX_10 = 10;
    public static final int ATTRS_0101000E_17_INDEX_11 = 11;
    public static final int ATTRS_0101000E_17_INDEX_12 = 12;
    public static final int ATTRS_0101000E_17_INDEX_15 = 15;
    public static final int ATTRS_0101000E_17_INDEX_16 = 16;
    /**
     * Holds only the first id of ATTRS_7F04006F_2, so INDEX_0 of either set reads 2130968687
     * (0x7F04006F). ATTRS_7F04006F_2_INDEX_1 would be out of range for this one-entry array.
     */
    public static final int[] ATTRS_7F04006F_1 = {2130968687};
    public static final int ATTRS_7F04006F_1_INDEX_0 = 0;
    public static final int[] ATTRS_7F0402EF_2 = {2130969327, 2130969443};
    public static final int[] ATTRS_7F040246_7 = {2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
            2130969163, 2130969164};
    public static final int[] ATTRS_01010532_10 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969154,
            2130969165, 2130969166, 2130969167, 2130970145};
    public static final int[] ATTRS_01010109_3 = {16843017, 16843264, 2130969169};
    public static final int ATTRS_01010109_3_INDEX_0 = 0;
    public static final int ATTRS_01010109_3_INDEX_1 = 1;
    public static final int ATTRS_01010109_3_INDEX_2 = 2;
    public static final int[] ATTRS_01010003_3 = {16842755, 16842960, 16842961};
    /**
     * Leaves out the middle id, 16842960, of ATTRS_01010003_3. As a result, 16842961 sits at
     * position 1 here but at position 2 in the 3-entry set.
     */
    public static final int[] ATTRS_01010003_2 = {16842755, 16842961};
    public static final int[] ATTRS_0101019D_12 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_010101A5_2 = {16843173, 16844052};
    public static final int[] ATTRS_7F04003D_14 = {2130968637, 2130968698, 2130968720, 2130968930, 2130968951,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969638, 2130969773, 2130969774, 2130969784,
            2130970167};
    public static final int[] ATTRS_7F04037B_7 = {2130969467, 2130969468, 2130969469, 2130969643, 2130969645,
            2130969646, 2130969649};
    public static final int[] ATTRS_0101031F_19 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968955, 2130969171, 2130969595,
            2130969597, 2130970131, 2130970133, 2130970135};
    /**
     * Takes its suffix from ATTRS_0101031F_19 just above, because ATTRS_0101031F_21_AFTER_7F04017B
     * also has 21 entries starting with 16843551. The two 21-entry sets match through position 15.
     * From position 16 on, this one runs 2130970169 to 2130970173, while the other runs 2130970168
     * to 2130970172, so each later position reads a different id.
     */
    public static final int[] ATTRS_0101031F_21_AFTER_0101031F = {16843551, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968955, 2130969171, 2130969595,
            2130969597, 2130970133, 2130970135, 2130970169, 2130970170, 2130970171, 2130970172, 2130970173};
    /**
     * Declared between the two 21-entry 0x0101031F sets, so its own first id, 2130968955
     * (0x7F04017B), becomes the suffix of the second one.
     */
    public static final int[] ATTRS_7F04017B_12 = {2130968955, 2130969024, 2130969171, 2130969341, 2130969597,
            2130969658, 2130969661, 2130969662, 2130969663, 2130969664, 2130969896, 2130970133};
    public static final int[] ATTRS_0101031F_21_AFTER_7F04017B = {16843551, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968955, 2130969171, 2130969595,
            2130969597, 2130970133, 2130970135, 2130970168, 2130970169, 2130970170, 2130970171, 2130970172};
    public static final int[] ATTRS_7F040253_13 = {2130969171, 2130969597, 2130969598, 2130969599, 2130969618,
            2130969620, 2130969621, 2130970137, 2130970138, 2130970139, 2130970161, 2130970162, 2130970163};
    public static final int[] ATTRS_010100C4_76 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968683, 2130968684, 2130968685, 2130968787, 2130968911, 2130968912,
            2130969227, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367,
            2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375,
            2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383,
            2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391,
            2130969392, 2130969393, 2130969394, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400,
            2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969408, 2130969409,
            2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969422,
            2130969434, 2130969516, 2130969521, 2130969544, 2130969548};
    public static final int[] ATTRS_010100AF_9 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969007,
            2130969015, 2130969522, 2130969856};
    public static final int[] ATTRS_010100B3_4 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_7F0402C1_2 = {2130969281, 2130969285};
    public static final int[] ATTRS_010102AC_2 = {16843436, 16843437};
    public static final int[] ATTRS_7F040059_4 = {2130968665, 2130968666, 2130968667, 2130968668};
    public static final int[] ATTRS_7F04037E_6 = {2130969470, 2130969471, 2130969472, 2130969473, 2130969474,
            2130969475};
    /**
     * Followed by INDEX_0 to INDEX_5, covering all six positions. INDEX_0 reads 16843296, which is
     * also position 2 of ATTRS_010100DA_17.
     */
    public static final int[] ATTRS_01010220_6 = {16843296, 16843916, 2130969888, 2130969889, 2130969890,
            2130969891};
    public static final int ATTRS_01010220_6_INDEX_0 = 0;
    public static final int ATTRS_01010220_6_INDEX_1 = 1;
    public static final int ATTRS_01010220_6_INDEX_2 = 2;
    public static final int ATTRS_01010220_6_INDEX_3 = 3;
    public static final int ATTRS_01010220_6_INDEX_4 = 4;
    public static final int ATTRS_01010220_6_INDEX_5 = 5;
    /**
     * The named positions are 0 to 16, 19 and 20. Positions 17 and 18 hold 2130969817 and
     * 2130969825, and the array length is 21, so INDEX_20 is the last entry.
     */
    public static final int[] ATTRS_010100D4_21 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968672, 2130968673, 2130968939, 2130969046, 2130969256, 2130969258, 2130969259, 2130969260,
            2130969263, 2130969264, 2130969771, 2130969817, 2130969825, 2130969936, 2130969937};
    public static final int ATTRS_010100D4_21_INDEX_0 = 0;
    public static final int ATTRS_010100D4_21_INDEX_1 = 1;
    public static final int ATTRS_010100D4_21_INDEX_2 = 2;
    public static final int ATTRS_010100D4_21_INDEX_3 = 3;
    public static final int ATTRS_010100D4_21_INDEX_4 = 4;
    public static final int ATTRS_010100D4_21_INDEX_5 = 5;
    public static final int ATTRS_010100D4_21_INDEX_6 = 6;
    public static final int ATTRS_010100D4_21_INDEX_7 = 7;
    public static final int ATTRS_010100D4_21_INDEX_8 = 8;
    public static final int ATTRS_010100D4_21_INDEX_9 = 9;
    public static final int ATTRS_010100D4_21_INDEX_10 = 10;
    public static final int ATTRS_010100D4_21_INDEX_11 = 11;
    public static final int ATTRS_010100D4_21_INDEX_12 = 12;
    public static final int ATTRS_010100D4_21_INDEX_13 = 13;
    public static final int ATTRS_010100D4_21_INDEX_14 = 14;
    public static final int ATTRS_010100D4_21_INDEX_15 = 15;
    public static final int ATTRS_010100D4_21_INDEX_16 = 16;
    public static final int ATTRS_010100D4_21_INDEX_19 = 19;
    public static final int ATTRS_010100D4_21_INDEX_20 = 20;
    public static final int[] ATTRS_7F0400D9_3 = {2130968793, 2130969814, 2130969895};
    public static final int ATTRS_7F0400D9_3_INDEX_0 = 0;
    public static final int ATTRS_7F0400D9_3_INDEX_1 = 1;
    public static final int ATTRS_7F0400D9_3_INDEX_2 = 2;
    /**
     * The named positions are 1 to 4 and 6 to 9. Position 0 holds this set's own first id,
     * 16843277, and position 5 holds 2130969612. Both are read only by literal position.
     */
    public static final int[] ATTRS_0101020D_10 = {16843277, 2130968970, 2130968971, 2130968972, 2130968973,
            2130969612, 2130969745, 2130970185, 2130970186, 2130970187};
    public static final int ATTRS_0101020D_10_INDEX_1 = 1;
    public static final int ATTRS_0101020D_10_INDEX_2 = 2;
    public static final int ATTRS_0101020D_10_INDEX_3 = 3;
    public static final int ATTRS_0101020D_10_INDEX_4 = 4;
    public static final int ATTRS_0101020D_10_INDEX_6 = 6;
    public static final int ATTRS_0101020D_10_INDEX_7 = 7;
    public static final int ATTRS_0101020D_10_INDEX_8 = 8;
    public static final int ATTRS_0101020D_10_INDEX_9 = 9;
    /**
     * Its first four ids, 16843191 to 16843194, are positions 1 to 4 of ATTRS_010100D4_21. So the
     * same attribute is INDEX_0 here but INDEX_1 there.
     */
    public static final int[] ATTRS_010101B7_10 = {16843191, 16843192, 16843193, 16843194, 2130969302, 2130969319,
            2130969320, 2130969328, 2130969329, 2130969333};
    public static final int ATTRS_010101B7_10_INDEX_0 = 0;
    public static final int ATTRS_010101B7_10_INDEX_1 = 1;
    public static final int ATTRS_010101B7_10_INDEX_2 = 2;
    public static final int ATTRS_010101B7_10_INDEX_3 = 3;
    public static final int ATTRS_010101B7_10_INDEX_4 = 4;
    public static final int ATTRS_010101B7_10_INDEX_5 = 5;
    public static final int ATTRS_010101B7_10_INDEX_6 = 6;
    public static final int ATTRS_010101B7_10_INDEX_7 = 7;
    public static final int ATTRS_010101B7_10_INDEX_8 = 8;
    public static final int ATTRS_010101B7_10_INDEX_9 = 9;
    /**
     * The named positions are 0 to 7, 11 and 12. Positions 8, 9 and 10 hold 2130969817, 2130969825
     * and 2130969929.
     */
    public static final int[] ATTRS_010101E5_13 = {16843237, 2130968770, 2130968795, 2130968797, 2130968798,
            2130968799, 2130968800, 2130969771, 2130969817, 2130969825, 2130969929, 2130969936, 2130969937};
    public static final int ATTRS_010101E5_13_INDEX_0 = 0;
    public static final int ATTRS_010101E5_13_INDEX_1 = 1;
    public static final int ATTRS_010101E5_13_INDEX_2 = 2;
    public static final int ATTRS_010101E5_13_INDEX_3 = 3;
    public static final int ATTRS_010101E5_13_INDEX_4 = 4;
    public static final int ATTRS_010101E5_13_INDEX_5 = 5;
    public static final int ATTRS_010101E5_13_INDEX_6 = 6;
    public static final int ATTRS_010101E5_13_INDEX_7 = 7;
    public static final int ATTRS_010101E5_13_INDEX_11 = 11;
    public static final int ATTRS_010101E5_13_INDEX_12 = 12;
    public static final int[] ATTRS_7F0400BB_3 = {2130968763, 2130968786, 2130970151};
    public static final int ATTRS_7F0400BB_3_INDEX_0 = 0;
    public static final int ATTRS_7F0400BB_3_INDEX_1 = 1;
    public static final int ATTRS_7F0400BB_3_INDEX_2 = 2;
    public static final int[] ATTRS_7F0401B0_5 = {2130969008, 2130969013, 2130969014, 2130969016, 2130969349};
    /**
     * Leaves out the middle id of ATTRS_7F0400BB_3. INDEX_1 therefore means 2130968786 in the
     * 3-entry set but 2130970151 here. Pairing a constant with the other set's array reads the
     * wrong attribute without raising any error.
     */
    public static final int[] ATTRS_7F0400BB_2 = {2130968763, 2130970151};
    public static final int ATTRS_7F0400BB_2_INDEX_0 = 0;
    public static final int ATTRS_7F0400BB_2_INDEX_1 = 1;
    /**
     * The first id, 2130969817, is 0x7F0404D9. This pair recurs next to each other in many larger
     * sets, and here both of its positions have constants.
     */
    public static final int[] ATTRS_7F0404D9_2 = {2130969817, 2130969825};
    public static final int ATTRS_7F0404D9_2_INDEX_0 = 0;
    public static final int ATTRS_7F0404D9_2_INDEX_1 = 1;
    public static final int[] ATTRS_7F0405D3_6 = {2130970067, 2130970068, 2130970069, 2130970124, 2130970125,
            2130970126};
    public static final int[] ATTRS_010104B6_3 = {16843958, 16844159, 2130969442};
    public static final int ATTRS_010104B6_3_INDEX_0 = 0;
    public static final int ATTRS_010104B6_3_INDEX_1 = 1;
    public static final int ATTRS_010104B6_3_INDEX_2 = 2;
    /**
     * Shares first id 16842804 and size 3 with ATTRS_01010034_3_AFTER_0101000E, hence the suffix
     * taken from ATTRS_010104B6_3 above. It matches that set at positions 1 and 2 (16844159 and
     * 2130969442) and differs only at position 0.
     */
    public static final int[] ATTRS_01010034_3_AFTER_010104B6 = {16842804, 16844159, 2130969442};
    public static final int ATTRS_01010034_3_AFTER_010104B6_INDEX_0 = 0;
    public static final int ATTRS_01010034_3_AFTER_010104B6_INDEX_1 = 1;
    public static final int ATTRS_01010034_3_AFTER_010104B6_INDEX_2 = 2;
    public static final int[] ATTRS_7F040108_2 = {2130968840, 2130969342};
    public static final int[] ATTRS_7F040376_5 = {2130969462, 2130969464, 2130969605, 2130969945, 2130970092};
    public static final int[] ATTRS_0101000E_6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Begins with 16842754 (0x01010002), like ATTRS_01010002_3 further down. The smaller set is
     * not a prefix of this one: its position 1 is 16842994, whereas here position 1 is 16842766.
     */
    public static final int[] ATTRS_01010002_23 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968595, 2130968615,
            2130968617, 2130968636, 2130968915, 2130969263, 2130969264, 2130969617, 2130969851, 2130970113};
    public static final int[] ATTRS_010100AE_9 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969733, 2130969938};
    public static final int[] ATTRS_7F0403CD_6 = {2130969549, 2130969550, 2130969551, 2130969552, 2130969553,
            2130969554};
    public static final int[] ATTRS_7F04003F_10 = {2130968639, 2130968640, 2130969024, 2130969594, 2130969596,
            2130969658, 2130969738, 2130969739, 2130969740, 2130970133};
    public static final int[] ATTRS_7F040413_2 = {2130969619, 2130969622};
    public static final int[] ATTRS_7F040045_6 = {2130968645, 2130968952, 2130969352, 2130969555, 2130969595,
            2130969858};
    public static final int[] ATTRS_7F040190_2 = {2130968976, 2130969353};
    public static final int[] ATTRS_7F04058B_3 = {2130969995, 2130969996, 2130969997};
    public static final int[] ATTRS_01010155_5 = {16843093, 16843097, 16843173, 2130969466, 2130969817};
    public static final int[] ATTRS_7F040060_14 = {2130968672, 2130969046, 2130969299, 2130969300, 2130969308,
            2130969309, 2130969313, 2130969314, 2130969316, 2130969331, 2130969332, 2130969333, 2130969347,
            2130969539};
    public static final int[] ATTRS_7F04028E_5 = {2130969230, 2130969311, 2130969540, 2130969643, 2130969649};
    /**
     * The named positions are 0 to 27 and 30 to 34. Positions 28 and 29 hold 2130969817 and
     * 2130969825. With 35 entries, INDEX_34 selects the last id, 2130970114.
     */
    public static final int[] ATTRS_010100B3_35 = {16842931, 16842964, 16842973, 16843039, 2130968705, 2130969013,
            2130969014, 2130969035, 2130969046, 2130969230, 2130969300, 2130969304, 2130969307, 2130969308,
            2130969309, 2130969310, 2130969316, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
            2130969324, 2130969325, 2130969330, 2130969333, 2130969335, 2130969539, 2130969817, 2130969825,
            2130969939, 2130969940, 2130969941, 2130969942, 2130970114};
    public static final int ATTRS_010100B3_35_INDEX_0 = 0;
    public static final int ATTRS_010100B3_35_INDEX_1 = 1;
    public static final int ATTRS_010100B3_35_INDEX_2 = 2;
    public static final int ATTRS_010100B3_35_INDEX_3 = 3;
    public static final int ATTRS_010100B3_35_INDEX_4 = 4;
    public static final int ATTRS_010100B3_35_INDEX_5 = 5;
    public static final int ATTRS_010100B3_35_INDEX_6 = 6;
    public static final int ATTRS_010100B3_35_INDEX_7 = 7;
    public static final int ATTRS_010100B3_35_INDEX_8 = 8;
    public static final int ATTRS_010100B3_35_INDEX_9 = 9;
    public static final int ATTRS_010100B3_35_INDEX_10 = 10;
    public static final int ATTRS_010100B3_35_INDEX_11 = 11;
    public static final int ATTRS_010100B3_35_INDEX_12 = 12;
    public static final int ATTRS_010100B3_35_INDEX_13 = 13;
    public static final int ATTRS_010100B3_35_INDEX_14 = 14;
    public static final int ATTRS_010100B3_35_INDEX_15 = 15;
    public static final int ATTRS_010100B3_35_INDEX_16 = 16;
    public static final int ATTRS_010100B3_35_INDEX_17 = 17;
    public static final int ATTRS_010100B3_35_INDEX_18 = 18;
    public static final int ATTRS_010100B3_35_INDEX_19 = 19;
    public static final int ATTRS_010100B3_35_INDEX_20 = 20;
    public static final int ATTRS_010100B3_35_INDEX_21 = 21;
    public static final int ATTRS_010100B3_35_INDEX_22 = 22;
    public static final int ATTRS_010100B3_35_INDEX_23 = 23;
    public static final int ATTRS_010100B3_35_INDEX_24 = 24;
    public static final int ATTRS_010100B3_35_INDEX_25 = 25;
    public static final int ATTRS_010100B3_35_INDEX_26 = 26;
    public static final int ATTRS_010100B3_35_INDEX_27 = 27;
    public static final int ATTRS_010100B3_35_INDEX_30 = 30;
    public static final int ATTRS_010100B3_35_INDEX_31 = 31;
    public static final int ATTRS_010100B3_35_INDEX_32 = 32;
    public static final int ATTRS_010100B3_35_INDEX_33 = 33;
    public static final int ATTRS_010100B3_35_INDEX_34 = 34;
    public static final int[] ATTRS_7F040105_2 = {2130968837, 2130969993};
    public static final int[] ATTRS_7F04004E_19 = {2130968654, 2130969021, 2130969022, 2130969023, 2130969440,
            2130969512, 2130969520, 2130969600, 2130969610, 2130969624, 2130969772, 2130969912, 2130969913,
            2130969914, 2130969915, 2130969916, 2130970115, 2130970116, 2130970117};
    public static final int[] ATTRS_01010176_3 = {16843126, 16843465, 2130969637};
    public static final int[] ATTRS_7F040546_1 = {2130969926};
    public static final int[] ATTRS_010100DC_5 = {16842972, 16843551, 2130969395, 2130969595, 2130970165};
    /**
     * Its one id, 2130969498, is position 1 of ATTRS_7F040107_3. ATTRS_7F04039A_1_INDEX_0 and
     * ATTRS_7F040107_3_INDEX_1 thus name the same attribute through different arrays.
     */
    public static final int[] ATTRS_7F04039A_1 = {2130969498};
    public static final int ATTRS_7F04039A_1_INDEX_0 = 0;
    public static final int[] ATTRS_7F0403CA_2 = {2130969546, 2130970155};
    public static final int[] ATTRS_7F04042A_2 = {2130969642, 2130969648};
    public static final int[] ATTRS_010100C4_12 = {16842948, 16842987, 16842993, 2130969104, 2130969105,
            2130969106, 2130969107, 2130969108, 2130969354, 2130969767, 2130969903, 2130969918};
    public static final int[] ATTRS_7F0402CC_1 = {2130969292};
    public static final int ATTRS_7F0402CC_1_INDEX_0 = 0;
    public static final int[] ATTRS_7F040076_1 = {2130968694};
    public static final int ATTRS_7F040076_1_INDEX_0 = 0;
    public static final int[] ATTRS_010100DA_17 = {16842970, 16843039, 16843296, 16843364, 2130968842, 2130968906,
            2130968978, 2130969174, 2130969265, 2130969351, 2130969741, 2130969742, 2130969795, 2130969796,
            2130969943, 2130969952, 2130970166};
    /**
     * The ids run from 2130968934 to 2130968944 but skip 2130968939. So position 5 is 2130968940,
     * one more than counting up from the first id would give, and positions 6 to 9 follow the same
     * offset.
     */
    public static final int[] ATTRS_7F040166_10 = {2130968934, 2130968935, 2130968936, 2130968937, 2130968938,
            2130968940, 2130968941, 2130968942, 2130968943, 2130968944};
    public static final int ATTRS_7F040166_10_INDEX_0 = 0;
    public static final int ATTRS_7F040166_10_INDEX_1 = 1;
    public static final int ATTRS_7F040166_10_INDEX_2 = 2;
    public static final int ATTRS_7F040166_10_INDEX_3 = 3;
    public static final int ATTRS_7F040166_10_INDEX_4 = 4;
    public static final int ATTRS_7F040166_10_INDEX_5 = 5;
    public static final int ATTRS_7F040166_10_INDEX_6 = 6;
    public static final int ATTRS_7F040166_10_INDEX_7 = 7;
    public static final int ATTRS_7F040166_10_INDEX_8 = 8;
    public static final int ATTRS_7F040166_10_INDEX_9 = 9;
    public static final int[] ATTRS_7F04015A_11 = {2130968922, 2130968923, 2130968924, 2130968925, 2130968926,
            2130968927, 2130968928, 2130969817, 2130969825, 2130969936, 2130969937};
    /**
     * The named positions are 0 and 2 to 21. Position 1 holds 16842788 and is read only by the
     * literal 1.
     */
    public static final int[] ATTRS_0101000E_22 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969228,
            2130969229, 2130969345, 2130969346, 2130970065, 2130970066, 2130970070, 2130970071, 2130970072,
            2130970080, 2130970081, 2130970082, 2130970086, 2130970120, 2130970121, 2130970122, 2130970127};
    public static final int ATTRS_0101000E_22_INDEX_0 = 0;
    public static final int ATTRS_0101000E_22_INDEX_2 = 2;
    public static final int ATTRS_0101000E_22_INDEX_3 = 3;
    public static final int ATTRS_0101000E_22_INDEX_4 = 4;
    public static final int ATTRS_0101000E_22_INDEX_5 = 5;
    public static final int ATTRS_0101000E_22_INDEX_6 = 6;
    public static final int ATTRS_0101000E_22_INDEX_7 = 7;
    public static final int ATTRS_0101000E_22_INDEX_8 = 8;
    public static final int ATTRS_0101000E_22_INDEX_9 = 9;
    public static final int ATTRS_0101000E_22_INDEX_10 = 10;
    public static final int ATTRS_0101000E_22_INDEX_11 = 11;
    public static final int ATTRS_0101000E_22_INDEX_12 = 12;
    public static final int ATTRS_0101000E_22_INDEX_13 = 13;
    public static final int ATTRS_0101000E_22_INDEX_14 = 14;
    public static final int ATTRS_0101000E_22_INDEX_15 = 15;
    public static final int ATTRS_0101000E_22_INDEX_16 = 16;
    public static final int ATTRS_0101000E_22_INDEX_17 = 17;
    public static final int ATTRS_0101000E_22_INDEX_18 = 18;
    public static final int ATTRS_0101000E_22_INDEX_19 = 19;
    public static final int ATTRS_0101000E_22_INDEX_20 = 20;
    public static final int ATTRS_0101000E_22_INDEX_21 = 21;
    public static final int[] ATTRS_7F04052C_3 = {2130969900, 2130969901, 2130969902};
    public static final int[] ATTRS_0101011F_10 = {16843039, 2130968616, 2130968642, 2130968669, 2130968672,
            2130968673, 2130969046, 2130969513, 2130969817, 2130969825};
    public static final int ATTRS_0101011F_10_INDEX_0 = 0;
    public static final int ATTRS_0101011F_10_INDEX_1 = 1;
    public static final int ATTRS_0101011F_10_INDEX_2 = 2;
    public static final int ATTRS_0101011F_10_INDEX_3 = 3;
    public static final int ATTRS_0101011F_10_INDEX_4 = 4;
    public static final int ATTRS_0101011F_10_INDEX_5 = 5;
    public static final int ATTRS_0101011F_10_INDEX_6 = 6;
    public static final int ATTRS_0101011F_10_INDEX_7 = 7;
    public static final int ATTRS_0101011F_10_INDEX_8 = 8;
    public static final int ATTRS_0101011F_10_INDEX_9 = 9;
    public static final int[] ATTRS_010100B2_5 = {16842930, 16843126, 16843131, 16843362, 2130969713};
    /**
     * Collides by name with ATTRS_010100D0_2_AFTER_0101011C, since both start with 16842960 and
     * hold 2 entries. The suffix comes from ATTRS_010100B2_5 declared just above.
     */
    public static final int[] ATTRS_010100D0_2_AFTER_010100B2 = {16842960, 2130968913};
    /**
     * Same contents as ATTRS_0101011C_6_AFTER_010100F2. The suffix is the first id, 0x010100D0, of
     * ATTRS_010100D0_2_AFTER_010100B2 declared just before; that set's own suffix plays no part.
     */
    public static final int[] ATTRS_0101011C_6_AFTER_010100D0 = {16843036, 16843156, 16843157, 16843158,
            16843532, 16843533};
    public static final int[] ATTRS_01010199_1 = {16843161};
    public static final int[] ATTRS_7F040198_1 = {2130968984};
    public static final int[] ATTRS_01010124_14 = {16843044, 16843045, 16843074, 2130969860, 2130969911,
            2130969957, 2130969958, 2130969962, 2130970073, 2130970074, 2130970075, 2130970119, 2130970129,
            2130970130};
    public static final int[] ATTRS_7F040627_1 = {2130970151};
    public static final int[] ATTRS_01010002_3 = {16842754, 16842994, 16843087};
    /**
     * The ids step by one from 2130969965 to 2130969986 at positions 0 to 21. After that they
     * skip: position 22 is 2130969988, 23 is 2130969990, then 2130969991 and 2130969992. INDEX_0
     * to INDEX_25 name all 26 positions.
     */
    public static final int[] ATTRS_7F04056D_26 = {2130969965, 2130969966, 2130969967, 2130969968, 2130969969,
            2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977,
            2130969978, 2130969979, 2130969980, 2130969981, 2130969982, 2130969983, 2130969984, 2130969985,
            2130969986, 2130969988, 2130969990, 2130969991, 2130969992};
    public static final int ATTRS_7F04056D_26_INDEX_0 = 0;
    public static final int ATTRS_7F04056D_26_INDEX_1 = 1;
    public static final int ATTRS_7F04056D_26_INDEX_2 = 2;
    public static final int ATTRS_7F04056D_26_INDEX_3 = 3;
    public static final int ATTRS_7F04056D_26_INDEX_4 = 4;
    public static final int ATTRS_7F04056D_26_INDEX_5 = 5;
    public static final int ATTRS_7F04056D_26_INDEX_6 = 6;
    public static final int ATTRS_7F04056D_26_INDEX_7 = 7;
    public static final int ATTRS_7F04056D_26_INDEX_8 = 8;
    public static final int ATTRS_7F04056D_26_INDEX_9 = 9;
    public static final int ATTRS_7F04056D_26_INDEX_10 = 10;
    public static final int ATTRS_7F04056D_26_INDEX_11 = 11;
    public static final int ATTRS_7F04056D_26_INDEX_12 = 12;
    public static final int ATTRS_7F04056D_26_INDEX_13 = 13;
    public static final int ATTRS_7F04056D_26_INDEX_14 = 14;
    public static final int ATTRS_7F04056D_26_INDEX_15 = 15;
    public static final int ATTRS_7F04056D_26_INDEX_16 = 16;
    public static final int ATTRS_7F04056D_26_INDEX_17 = 17;
    public static final int ATTRS_7F04056D_26_INDEX_18 = 18;
    public static final int ATTRS_7F04056D_26_INDEX_19 = 19;
    public static final int ATTRS_7F04056D_26_INDEX_20 = 20;
    public static final int ATTRS_7F04056D_26_INDEX_21 = 21;
    public static final int ATTRS_7F04056D_26_INDEX_22 = 22;
    public static final int ATTRS_7F04056D_26_INDEX_23 = 23;
    public static final int ATTRS_7F04056D_26_INDEX_24 = 24;
    public static final int ATTRS_7F04056D_26_INDEX_25 = 25;
    /**
     * The named positions are 0 to 10, 12 and 14. Positions 11, 13 and 15 hold 16844165,
     * 2130969166 and 2130970053.
     */
    public static final int[] ATTRS_01010095_16 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969156, 2130969166, 2130969998,
            2130970053};
    public static final int ATTRS_01010095_16_INDEX_0 = 0;
    public static final int ATTRS_01010095_16_INDEX_1 = 1;
    public static final int ATTRS_01010095_16_INDEX_2 = 2;
    public static final int ATTRS_01010095_16_INDEX_3 = 3;
    public static final int ATTRS_01010095_16_INDEX_4 = 4;
    public static final int ATTRS_01010095_16_INDEX_5 = 5;
    public static final int ATTRS_01010095_16_INDEX_6 = 6;
    public static final int ATTRS_01010095_16_INDEX_7 = 7;
    public static final int ATTRS_01010095_16_INDEX_8 = 8;
    public static final int ATTRS_01010095_16_INDEX_9 = 9;
    public static final int ATTRS_01010095_16_INDEX_10 = 10;
    public static final int ATTRS_01010095_16_INDEX_12 = 12;
    public static final int ATTRS_01010095_16_INDEX_14 = 14;
    public static final int[] ATTRS_7F0405C0_1 = {2130970048};
    public static final int ATTRS_7F0405C0_1_INDEX_0 = 0;
    /**
     * With 67 entries, the valid positions run from 0 to 66. Constants name 0 to 56 and 59 to 66,
     * while positions 57 and 58 hold 2130969817 and 2130969825.
     */
    public static final int[] ATTRS_0101000E_67 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715,
            2130968716, 2130968717, 2130968718, 2130968719, 2130968945, 2130968946, 2130968947, 2130968948,
            2130968949, 2130968950, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060,
            2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969073, 2130969074, 2130969078,
            2130969234, 2130969235, 2130969236, 2130969237, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969675, 2130969676, 2130969677,
            2130969730, 2130969731, 2130969732, 2130969817, 2130969825, 2130969921, 2130969922, 2130969923,
            2130969924, 2130969925, 2130969949, 2130969950, 2130969951};
    public static final int ATTRS_0101000E_67_INDEX_0 = 0;
    public static final int ATTRS_0101000E_67_INDEX_1 = 1;
    public static final int ATTRS_0101000E_67_INDEX_2 = 2;
    public static final int ATTRS_0101000E_67_INDEX_3 = 3;
    public static final int ATTRS_0101000E_67_INDEX_4 = 4;
    public static final int ATTRS_0101000E_67_INDEX_5 = 5;
    public static final int ATTRS_0101000E_67_INDEX_6 = 6;
    public static final int ATTRS_0101000E_67_INDEX_7 = 7;
    public static final int ATTRS_0101000E_67_INDEX_8 = 8;
    public static final int ATTRS_0101000E_67_INDEX_9 = 9;
    public static final int ATTRS_0101000E_67_INDEX_10 = 10;
    public static final int ATTRS_0101000E_67_INDEX_11 = 11;
    public static final int ATTRS_0101000E_67_INDEX_12 = 12;
    public static final int ATTRS_0101000E_67_INDEX_13 = 13;
    public static final int ATTRS_0101000E_67_INDEX_14 = 14;
    public static final int ATTRS_0101000E_67_INDEX_15 = 15;
    public static final int ATTRS_0101000E_67_INDEX_16 = 16;
    public static final int ATTRS_0101000E_67_INDEX_17 = 17;
    public static final int ATTRS_0101000E_67_INDEX_18 = 18;
    public static final int ATTRS_0101000E_67_INDEX_19 = 19;
    public static final int ATTRS_0101000E_67_INDEX_20 = 20;
    public static final int ATTRS_0101000E_67_INDEX_21 = 21;
    public static final int ATTRS_0101000E_67_INDEX_22 = 22;
    public static final int ATTRS_0101000E_67_INDEX_23 = 23;
    public static final int ATTRS_0101000E_67_INDEX_24 = 24;
    public static final int ATTRS_0101000E_67_INDEX_25 = 25;
    public static final int ATTRS_0101000E_67_INDEX_26 = 26;
    public static final int ATTRS_0101000E_67_INDEX_27 = 27;
    public static final int ATTRS_0101000E_67_INDEX_28 = 28;
    public static final int ATTRS_0101000E_67_INDEX_29 = 29;
    public static final int ATTRS_0101000E_67_INDEX_30 = 30;
    public static final int ATTRS_0101000E_67_INDEX_31 = 31;
    public static final int ATTRS_0101000E_67_INDEX_32 = 32;
    public static final int ATTRS_0101000E_67_INDEX_33 = 33;
    public static final int ATTRS_0101000E_67_INDEX_34 = 34;
    public static final int ATTRS_0101000E_67_INDEX_35 = 35;
    public static final int ATTRS_0101000E_67_INDEX_36 = 36;
    public static final int ATTRS_0101000E_67_INDEX_37 = 37;
    public static final int ATTRS_0101000E_67_INDEX_38 = 38;
    public static final int ATTRS_0101000E_67_INDEX_39 = 39;
    public static final int ATTRS_0101000E_67_INDEX_40 = 40;
    public static final int ATTRS_0101000E_67_INDEX_41 = 41;
    public static final int ATTRS_0101000E_67_INDEX_42 = 42;
    public static final int ATTRS_0101000E_67_INDEX_43 = 43;
    public static final int ATTRS_0101000E_67_INDEX_44 = 44;
    public static final int ATTRS_0101000E_67_INDEX_45 = 45;
    public static final int ATTRS_0101000E_67_INDEX_46 = 46;
    public static final int ATTRS_0101000E_67_INDEX_47 = 47;
    public static final int ATTRS_0101000E_67_INDEX_48 = 48;
    public static final int ATTRS_0101000E_67_INDEX_49 = 49;
    public static final int ATTRS_0101000E_67_INDEX_50 = 50;
    public static final int ATTRS_0101000E_67_INDEX_51 = 51;
    public static final int ATTRS_0101000E_67_INDEX_52 = 52;
    public static final int ATTRS_0101000E_67_INDEX_53 = 53;
    public static final int ATTRS_0101000E_67_INDEX_54 = 54;
    public static final int ATTRS_0101000E_67_INDEX_55 = 55;
    public static final int ATTRS_0101000E_67_INDEX_56 = 56;
    public static final int ATTRS_0101000E_67_INDEX_59 = 59;
    public static final int ATTRS_0101000E_67_INDEX_60 = 60;
    public static final int ATTRS_0101000E_67_INDEX_61 = 61;
    public static final int ATTRS_0101000E_67_INDEX_62 = 62;
    public static final int ATTRS_0101000E_67_INDEX_63 = 63;
    public static final int ATTRS_0101000E_67_INDEX_64 = 64;
    public static final int ATTRS_0101000E_67_INDEX_65 = 65;
    public static final int ATTRS_0101000E_67_INDEX_66 = 66;
    /**
     * Shares first id 16842804 and size 3 with ATTRS_01010034_3_AFTER_010104B6, so it takes its
     * suffix from ATTRS_0101000E_67 declared just above. Only position 0 is common to the two:
     * positions 1 and 2 hold 2130969061 and 2130969062 here.
     */
    public static final int[] ATTRS_01010034_3_AFTER_0101000E = {16842804, 2130969061, 2130969062};
    public static final int ATTRS_01010034_3_AFTER_0101000E_INDEX_0 = 0;
    public static final int ATTRS_01010034_3_AFTER_0101000E_INDEX_1 = 1;
    public static final int ATTRS_01010034_3_AFTER_0101000E_INDEX_2 = 2;
    /**
     * Shares only its first id, 16842927 (0x010100AF), with ATTRS_010100AF_9. Position 1 is
     * 16843072 here but 16842948 there.
     */
    public static final int[] ATTRS_010100AF_30 = {16842927, 16843072, 2130968757, 2130968851, 2130968852,
            2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130969461, 2130969463,
            2130969514, 2130969539, 2130969603, 2130969604, 2130969713, 2130969944, 2130969946, 2130969947,
            2130970091, 2130970095, 2130970096, 2130970097, 2130970098, 2130970099, 2130970100, 2130970102,
            2130970103};
    public static final int[] ATTRS_01010034_8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968672};
    public static final int ATTRS_01010034_8_INDEX_0 = 0;
    public static final int ATTRS_01010034_8_INDEX_1 = 1;
    public static final int ATTRS_01010034_8_INDEX_2 = 2;
    public static final int ATTRS_01010034_8_INDEX_3 = 3;
    public static final int ATTRS_01010034_8_INDEX_4 = 4;
    public static final int ATTRS_01010034_8_INDEX_5 = 5;
    public static final int ATTRS_01010034_8_INDEX_6 = 6;
    public static final int ATTRS_01010034_8_INDEX_7 = 7;
    /**
     * Its first eleven ids are positions 1 to 11 of ATTRS_0101031F_19, each moved down by one. Its
     * last id, 2130970131, is position 16 of that set.
     */
    public static final int[] ATTRS_01010320_12 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130970131};
    public static final int[] ATTRS_010100D0_11 = {16842960, 2130968661, 2130968909, 2130968910, 2130969040,
            2130969353, 2130969592, 2130969658, 2130969919, 2130970132, 2130970134};
    public static final int[] ATTRS_7F040151_5 = {2130968913, 2130969754, 2130969755, 2130969756, 2130969757};
    public static final int[] ATTRS_01010000_5 = {16842752, 16842970, 2130969644, 2130969647, 2130970063};
    public static final int[] ATTRS_010100D4_3 = {16842964, 2130968672, 2130968673};
    /**
     * The sixth set to open with 16842948 (0x010100C4), and the only one holding nothing else. Its
     * single valid position is 0.
     */
    public static final int[] ATTRS_010100C4_1 = {16842948};
    /**
     * Position 1, 16842994, is the first id of ATTRS_010100F2_8. Since this set's first id is
     * 16842960, its name takes the 010100D0 prefix, and its size of 3 keeps it apart from the two
     * 2-entry 010100D0 sets and from ATTRS_010100D0_11.
     */
    public static final int[] ATTRS_010100D0_3 = {16842960, 16842994, 16842995};
}
