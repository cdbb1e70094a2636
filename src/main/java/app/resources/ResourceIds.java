/*
 * Holds fixed integer tables and no behaviour: int arrays that each list numeric ids in a set
 * order, and int constants whose values are positions in the array their name points to, such as
 * switchAttrIndex3 for switchAttrIds or attrSet26Index41 for attrSet26. Nothing is computed at run
 * time, so a constant and its array stay in step only because the literal values were written to
 * match. For example, attrSet123[attrSet123Index7] yields the eighth entry, 2130968695. Each array
 * lists its ids in ascending order. The same id can sit at different positions in different
 * arrays, so an index constant is only meaningful with its own array.
 */
package app.resources;

// Styleable attribute sets; each ...Index constant is a position within the matching array.
public final class ResourceIds {
    /**
     * Each ...IndexN constant below is a literal equal to N. As a static final int set from a
     * literal, it is a compile-time constant, so Java copies the number into every class that
     * reads it, and changing it here does not reach those classes until they are recompiled.
     * Constants for different sets are interleaved, and their order of declaration carries no
     * meaning. Example: attrSet26Index11 is 11, so attrSet26[attrSet26Index11] reads the twelfth
     * entry, 2130968752.
     */
    public static final int attrSet26Index11 = 11;
    /**
     * Positions in attrSet69, a 21-entry array whose valid indices run from 0 to 20; the attrSet69
     * constants name 0 to 16, 19 and 20. attrSet69[attrSet69Index10] is 2130969093. The id
     * 2130968962 sits at attrSet69[9] but at position 3 of cardAttrIds, which is why a constant of
     * one set must not index another.
     */
    public static final int attrSet69Index10 = 10;
    /**
     * Positions in attrSet123, the 65-entry array, so indices 0 through 64 are in range;
     * attrSet123Index7 picks 2130968695.
     */
    public static final int attrSet123Index7 = 7;
    /**
     * attrSet123Index61 reaches attrSet123[61], which holds 2130969601; the attrSet123 constants
     * cover positions 0 to 54 and 57 to 64.
     */
    public static final int attrSet123Index61 = 61;
    public static final int attrSet26Index12 = 12;
    public static final int attrSet69Index11 = 11;
    public static final int attrSet123Index8 = 8;
    public static final int attrSet123Index62 = 62;
    public static final int attrSet26Index13 = 13;
    public static final int attrSet69Index12 = 12;
    /**
     * attrSet81 has three entries, and attrSet81Index0 to attrSet81Index2 name each of them:
     * attrSet81[attrSet81Index2] is 2130969758.
     */
    public static final int attrSet81Index0 = 0;
    /**
     * attrSet120 holds 28 entries, indices 0 to 27, and its constants name 0 to 8 and 11 to 27.
     * attrSet120Index0 reads 2130969636, the smallest id in that array because its entries ascend.
     */
    public static final int attrSet120Index0 = 0;
    public static final int attrSet123Index9 = 9;
    public static final int attrSet123Index63 = 63;
    public static final int attrSet26Index14 = 14;
    public static final int attrSet69Index13 = 13;
    public static final int attrSet81Index1 = 1;
    public static final int attrSet120Index1 = 1;
    public static final int attrSet123Index10 = 10;
    public static final int attrSet123Index64 = 64;
    /**
     * switchAttrIndex0 through switchAttrIndex11 cover all twelve slots of switchAttrIds:
     * switchAttrIndex0 reads 2130968650 and switchAttrIndex11 reads 2130969811. A thirteenth id
     * added to that array can only be reached by name if a matching constant is added here.
     */
    public static final int switchAttrIndex0 = 0;
    public static final int attrSet26Index15 = 15;
    public static final int attrSet69Index14 = 14;
    public static final int attrSet81Index2 = 2;
    /**
     * attrSet100 has a single entry, so 0 is its only valid position; that entry, 2130969362, is
     * also position 1 of attrSet30.
     */
    public static final int attrSet100Index0 = 0;
    public static final int attrSet120Index2 = 2;
    public static final int attrSet123Index11 = 11;
    public static final int switchAttrIndex1 = 1;
    public static final int attrSet26Index16 = 16;
    public static final int attrSet69Index15 = 15;
    public static final int attrSet120Index3 = 3;
    public static final int attrSet123Index12 = 12;
    /**
     * attrSet124 has three entries, all covered by attrSet124Index0 to attrSet124Index2. Position
     * 0 holds 16842804, the id that also opens spinnerAttrIds and actionBarAttrIds.
     */
    public static final int attrSet124Index0 = 0;
    public static final int switchAttrIndex2 = 2;
    public static final int attrSet26Index17 = 17;
    public static final int attrSet69Index16 = 16;
    public static final int attrSet120Index4 = 4;
    public static final int attrSet123Index13 = 13;
    public static final int attrSet124Index1 = 1;
    public static final int switchAttrIndex3 = 3;
    public static final int attrSet26Index18 = 18;
    /**
     * The value follows the array position, not the order of declaration: attrSet69Index19 reads
     * attrSet69[19], 2130969611, and attrSet69Index20 reads the last entry, 2130969612.
     */
    public static final int attrSet69Index19 = 19;
    public static final int attrSet120Index5 = 5;
    public static final int attrSet123Index14 = 14;
    public static final int attrSet124Index2 = 2;
    public static final int switchAttrIndex4 = 4;
    public static final int attrSet26Index19 = 19;
    public static final int attrSet69Index20 = 20;
    public static final int attrSet120Index6 = 6;
    public static final int attrSet123Index15 = 15;
    public static final int switchAttrIndex5 = 5;
    public static final int attrSet26Index20 = 20;
    /**
     * attrSet45 has two entries and both are named. attrSet45[0] is 2130968672, which is also the
     * only entry of attrSet47, while attrSet45[1] is 2130968673.
     */
    public static final int attrSet45Index0 = 0;
    /**
     * attrSet104 holds one id, 2130969118, at position 0.
     */
    public static final int attrSet104Index0 = 0;
    public static final int attrSet120Index7 = 7;
    public static final int attrSet123Index16 = 16;
    public static final int switchAttrIndex6 = 6;
    public static final int attrSet26Index21 = 21;
    public static final int attrSet45Index1 = 1;
    /**
     * attrSet70 holds 2130968743, 2130969553 and 2130969577. The last two also sit at positions 4
     * and 6 of attrSet27, so attrSet70Index2 and attrSet27Index6 reach the same id through
     * different arrays.
     */
    public static final int attrSet70Index0 = 0;
    public static final int attrSet120Index8 = 8;
    public static final int attrSet123Index17 = 17;
    public static final int switchAttrIndex7 = 7;
    public static final int attrSet26Index22 = 22;
    public static final int attrSet70Index1 = 1;
    /**
     * attrSet105 holds one id, 2130968679, so attrSet105Index0 is its only valid position.
     */
    public static final int attrSet105Index0 = 0;
    public static final int attrSet120Index11 = 11;
    public static final int attrSet123Index18 = 18;
    public static final int switchAttrIndex8 = 8;
    public static final int attrSet26Index23 = 23;
    public static final int attrSet70Index2 = 2;
    public static final int attrSet120Index12 = 12;
    public static final int attrSet123Index19 = 19;
    public static final int switchAttrIndex9 = 9;
    public static final int attrSet26Index24 = 24;
    /**
     * attrSet47 is a one-entry array, and its only constant, 0, reads 2130968672.
     */
    public static final int attrSet47Index0 = 0;
    public static final int attrSet120Index13 = 13;
    public static final int attrSet123Index20 = 20;
    public static final int switchAttrIndex10 = 10;
    public static final int attrSet26Index25 = 25;
    /**
     * attrSet71 has ten entries, indices 0 to 9; the constants declared for it name 1 to 4 and 6
     * to 9. attrSet71[attrSet71Index1] is 2130968902, the entry right after 16843277.
     */
    public static final int attrSet71Index1 = 1;
    /**
     * attrSet107 has ten entries, and attrSet107Index0 to attrSet107Index9 cover all of them;
     * attrSet107Index9 reads the last one, 2130968882.
     */
    public static final int attrSet107Index0 = 0;
    public static final int attrSet120Index14 = 14;
    public static final int attrSet123Index21 = 21;
    public static final int switchAttrIndex11 = 11;
    public static final int attrSet26Index26 = 26;
    /**
     * attrSet48 holds 2130969152 at position 0 and 2130969268 at position 1, and both positions
     * have constants.
     */
    public static final int attrSet48Index0 = 0;
    public static final int attrSet71Index2 = 2;
    public static final int attrSet107Index1 = 1;
    public static final int attrSet120Index15 = 15;
    public static final int attrSet123Index22 = 22;
    public static final int attrSet26Index27 = 27;
    public static final int attrSet48Index1 = 1;
    public static final int attrSet71Index3 = 3;
    public static final int attrSet107Index2 = 2;
    public static final int attrSet120Index16 = 16;
    public static final int attrSet123Index23 = 23;
    public static final int attrSet26Index28 = 28;
    public static final int attrSet71Index4 = 4;
    public static final int attrSet107Index3 = 3;
    public static final int attrSet120Index17 = 17;
    public static final int attrSet123Index24 = 24;
    public static final int attrSet26Index29 = 29;
    public static final int attrSet71Index6 = 6;
    /**
     * attrSet94 has 34 entries, indices 0 to 33; its constants run from 0 to 26 and from 29 to 33.
     * attrSet94Index0 reads 16842931, the same id as the only entry of colorAttrIds, and
     * attrSet94Index33 reads 2130969781.
     */
    public static final int attrSet94Index0 = 0;
    public static final int attrSet107Index4 = 4;
    public static final int attrSet120Index18 = 18;
    public static final int attrSet123Index25 = 25;
    public static final int attrSet26Index30 = 30;
    public static final int attrSet71Index7 = 7;
    public static final int attrSet94Index1 = 1;
    public static final int attrSet107Index5 = 5;
    public static final int attrSet120Index19 = 19;
    public static final int attrSet123Index26 = 26;
    /**
     * menuAttrIndex0 through menuAttrIndex17 index menuAttrIds, which holds 19 entries, so
     * position 18 is in range but has no name. menuAttrIndex17 reads 2130969557.
     */
    public static final int menuAttrIndex0 = 0;
    public static final int attrSet26Index31 = 31;
    /**
     * attrSet51 has three entries, and each one has a constant; attrSet51[attrSet51Index2] is
     * 2130969059.
     */
    public static final int attrSet51Index0 = 0;
    public static final int attrSet71Index8 = 8;
    public static final int attrSet94Index2 = 2;
    public static final int attrSet107Index6 = 6;
    public static final int attrSet120Index20 = 20;
    public static final int attrSet123Index27 = 27;
    public static final int menuAttrIndex1 = 1;
    public static final int attrSet26Index32 = 32;
    public static final int attrSet51Index1 = 1;
    public static final int attrSet71Index9 = 9;
    public static final int attrSet94Index3 = 3;
    public static final int attrSet107Index7 = 7;
    public static final int attrSet120Index21 = 21;
    public static final int attrSet123Index28 = 28;
    public static final int menuAttrIndex2 = 2;
    public static final int attrSet26Index33 = 33;
    public static final int attrSet51Index2 = 2;
    public static final int attrSet94Index4 = 4;
    public static final int attrSet107Index8 = 8;
    public static final int attrSet120Index22 = 22;
    public static final int attrSet123Index29 = 29;
    public static final int menuAttrIndex3 = 3;
    public static final int attrSet26Index34 = 34;
    /**
     * attrSet72 has ten entries, all covered by attrSet72Index0 to attrSet72Index9. Its first four
     * ids, 16843191 to 16843194, also fill positions 1 to 4 of attrSet69, so attrSet72Index0 reads
     * 16843191 while attrSet69Index0 reads 16842964.
     */
    public static final int attrSet72Index0 = 0;
    public static final int attrSet94Index5 = 5;
    public static final int attrSet107Index9 = 9;
    public static final int attrSet120Index23 = 23;
    public static final int attrSet123Index30 = 30;
    public static final int menuAttrIndex4 = 4;
    public static final int attrSet26Index35 = 35;
    public static final int attrSet72Index1 = 1;
    public static final int attrSet94Index6 = 6;
    public static final int attrSet120Index24 = 24;
    public static final int attrSet123Index31 = 31;
    public static final int menuAttrIndex5 = 5;
    public static final int attrSet26Index36 = 36;
    public static final int attrSet72Index2 = 2;
    public static final int attrSet94Index7 = 7;
    /**
     * attrSet108 has 11 entries, and its constants name 0 to 6, 9 and 10. attrSet108Index10 reads
     * 2130969612, the same id that ends attrSet69.
     */
    public static final int attrSet108Index0 = 0;
    public static final int attrSet120Index25 = 25;
    public static final int attrSet123Index32 = 32;
    public static final int menuAttrIndex6 = 6;
    public static final int attrSet26Index37 = 37;
    public static final int attrSet72Index3 = 3;
    public static final int attrSet94Index8 = 8;
    public static final int attrSet108Index1 = 1;
    public static final int attrSet120Index26 = 26;
    public static final int attrSet123Index33 = 33;
    public static final int menuAttrIndex7 = 7;
    public static final int attrSet26Index39 = 39;
    public static final int attrSet72Index4 = 4;
    public static final int attrSet94Index9 = 9;
    public static final int attrSet108Index2 = 2;
    public static final int attrSet120Index27 = 27;
    public static final int attrSet123Index34 = 34;
    public static final int menuAttrIndex8 = 8;
    public static final int attrSet26Index40 = 40;
    public static final int attrSet72Index5 = 5;
    public static final int attrSet94Index10 = 10;
    public static final int attrSet108Index3 = 3;
    public static final int attrSet123Index35 = 35;
    public static final int menuAttrIndex9 = 9;
    public static final int attrSet26Index41 = 41;
    public static final int attrSet72Index6 = 6;
    public static final int attrSet94Index11 = 11;
    public static final int attrSet108Index4 = 4;
    /**
     * attrSet121 has 16 entries, indices 0 to 15; its constants name 0 to 10, 12 and 14.
     * attrSet121Index14 reads 2130969672, which is also at position 20 of actionBarAttrIds.
     */
    public static final int attrSet121Index0 = 0;
    public static final int attrSet123Index36 = 36;
    public static final int menuAttrIndex10 = 10;
    public static final int attrSet72Index7 = 7;
    public static final int attrSet94Index12 = 12;
    public static final int attrSet108Index5 = 5;
    public static final int attrSet121Index1 = 1;
    public static final int attrSet123Index37 = 37;
    public static final int menuAttrIndex11 = 11;
    /**
     * attrSet27 has seven entries, each named by attrSet27Index0 to attrSet27Index6; attrSet27[0]
     * is 2130968744.
     */
    public static final int attrSet27Index0 = 0;
    public static final int attrSet72Index8 = 8;
    public static final int attrSet94Index13 = 13;
    public static final int attrSet108Index6 = 6;
    public static final int attrSet121Index2 = 2;
    public static final int attrSet123Index38 = 38;
    public static final int menuAttrIndex12 = 12;
    public static final int attrSet27Index1 = 1;
    public static final int attrSet72Index9 = 9;
    public static final int attrSet94Index14 = 14;
    public static final int attrSet108Index9 = 9;
    public static final int attrSet121Index3 = 3;
    public static final int attrSet123Index39 = 39;
    public static final int menuAttrIndex13 = 13;
    public static final int attrSet27Index2 = 2;
    public static final int attrSet94Index15 = 15;
    public static final int attrSet108Index10 = 10;
    public static final int attrSet121Index4 = 4;
    public static final int attrSet123Index40 = 40;
    public static final int menuAttrIndex14 = 14;
    public static final int attrSet27Index3 = 3;
    public static final int attrSet94Index16 = 16;
    public static final int attrSet121Index5 = 5;
    public static final int attrSet123Index41 = 41;
    public static final int menuAttrIndex15 = 15;
    public static final int attrSet27Index4 = 4;
    /**
     * attrSet74 holds 2130968716 and 2130969806. attrSet76 holds the same two ids in the same
     * order, so for N of 0 or 1, attrSet74[N] and attrSet76[N] are equal.
     */
    public static final int attrSet74Index0 = 0;
    public static final int attrSet94Index17 = 17;
    public static final int attrSet121Index6 = 6;
    public static final int attrSet123Index42 = 42;
    public static final int menuAttrIndex16 = 16;
    public static final int attrSet27Index5 = 5;
    public static final int attrSet74Index1 = 1;
    public static final int attrSet94Index18 = 18;
    public static final int attrSet121Index7 = 7;
    public static final int attrSet123Index43 = 43;
    /**
     * cardAttrIndex0 to cardAttrIndex7 cover all eight entries of cardAttrIds: cardAttrIndex0
     * reads 16842964, cardAttrIndex3 reads 2130968962 and cardAttrIndex7 reads 2130969609.
     */
    public static final int cardAttrIndex0 = 0;
    public static final int menuAttrIndex17 = 17;
    public static final int attrSet27Index6 = 6;
    public static final int attrSet94Index19 = 19;
    /**
     * attrSet111 has eight entries, and its eight constants, 0 to 7, cover each of them;
     * attrSet111Index7 reads its largest id, 2130969372.
     */
    public static final int attrSet111Index0 = 0;
    public static final int attrSet121Index8 = 8;
    public static final int attrSet123Index44 = 44;
    public static final int cardAttrIndex1 = 1;
    public static final int attrSet94Index20 = 20;
    public static final int attrSet111Index1 = 1;
    public static final int attrSet121Index9 = 9;
    public static final int attrSet123Index45 = 45;
    public static final int cardAttrIndex2 = 2;
    /**
     * attrSet76Index0 and attrSet76Index1 index attrSet76, whose two ids match attrSet74 position
     * for position.
     */
    public static final int attrSet76Index0 = 0;
    public static final int attrSet94Index21 = 21;
    public static final int attrSet111Index2 = 2;
    public static final int attrSet121Index10 = 10;
    public static final int attrSet123Index46 = 46;
    public static final int cardAttrIndex3 = 3;
    /**
     * attrSet29 holds 2130968782 at position 0 and 2130968785 at position 1, and both positions
     * have constants.
     */
    public static final int attrSet29Index0 = 0;
    /**
     * attrSet68 has one entry, 16843296, which also sits at position 2 of attrSet106.
     */
    public static final int attrSet68Index0 = 0;
    public static final int attrSet76Index1 = 1;
    public static final int attrSet94Index22 = 22;
    public static final int attrSet111Index3 = 3;
    public static final int attrSet121Index12 = 12;
    public static final int attrSet123Index47 = 47;
    public static final int cardAttrIndex4 = 4;
    /**
     * attrSet26Index0 reads 16842804, the first of 42 entries. Taken together, the attrSet26
     * constants name positions 0 to 37 and 39 to 41, and 41 is the last valid index.
     */
    public static final int attrSet26Index0 = 0;
    public static final int attrSet29Index1 = 1;
    public static final int attrSet94Index23 = 23;
    public static final int attrSet111Index4 = 4;
    public static final int attrSet121Index14 = 14;
    public static final int attrSet123Index48 = 48;
    public static final int cardAttrIndex5 = 5;
    public static final int attrSet26Index1 = 1;
    public static final int attrSet69Index0 = 0;
    /**
     * attrSet77 holds 2130969557 and 2130969560. The same pair sits at positions 37 and 38 of
     * attrSet26, 17 and 18 of menuAttrIds, and 55 and 56 of attrSet123, so the same id has a
     * different index in each array.
     */
    public static final int attrSet77Index0 = 0;
    public static final int attrSet94Index24 = 24;
    public static final int attrSet111Index5 = 5;
    public static final int attrSet123Index49 = 49;
    public static final int cardAttrIndex6 = 6;
    public static final int attrSet26Index2 = 2;
    /**
     * attrSet30 holds 2130968783, 2130969362 and 2130969554, and each of positions 0 to 2 has a
     * constant.
     */
    public static final int attrSet30Index0 = 0;
    public static final int attrSet69Index1 = 1;
    public static final int attrSet77Index1 = 1;
    public static final int attrSet94Index25 = 25;
    public static final int attrSet111Index6 = 6;
    /**
     * attrSet122 holds a single id, 2130969722, at position 0.
     */
    public static final int attrSet122Index0 = 0;
    public static final int attrSet123Index50 = 50;
    public static final int cardAttrIndex7 = 7;
    public static final int attrSet26Index3 = 3;
    public static final int attrSet30Index1 = 1;
    public static final int attrSet69Index2 = 2;
    public static final int attrSet94Index26 = 26;
    public static final int attrSet111Index7 = 7;
    public static final int attrSet123Index51 = 51;
    public static final int attrSet26Index4 = 4;
    public static final int attrSet30Index2 = 2;
    public static final int attrSet69Index3 = 3;
    /**
     * attrSet78 and attrSet79 each have three entries and share positions 1 and 2 (16844159 and
     * 2130969267), but they differ at position 0: attrSet78Index0 reads 16843958 and
     * attrSet79Index0 reads 16842804.
     */
    public static final int attrSet78Index0 = 0;
    public static final int attrSet94Index29 = 29;
    public static final int attrSet123Index0 = 0;
    public static final int attrSet123Index52 = 52;
    public static final int attrSet26Index5 = 5;
    public static final int attrSet69Index4 = 4;
    public static final int attrSet78Index1 = 1;
    public static final int attrSet94Index30 = 30;
    public static final int attrSet123Index1 = 1;
    public static final int attrSet123Index53 = 53;
    /**
     * rangeSliderAttrIndex0 to rangeSliderAttrIndex2 cover all three entries of
     * rangeSliderAttrIds, whose ids 2130969256 to 2130969258 are consecutive, so position i holds
     * 2130969256 plus i.
     */
    public static final int rangeSliderAttrIndex0 = 0;
    public static final int attrSet26Index6 = 6;
    public static final int attrSet69Index5 = 5;
    public static final int attrSet78Index2 = 2;
    public static final int attrSet94Index31 = 31;
    public static final int attrSet123Index2 = 2;
    public static final int attrSet123Index54 = 54;
    public static final int rangeSliderAttrIndex1 = 1;
    public static final int attrSet26Index7 = 7;
    public static final int attrSet69Index6 = 6;
    public static final int attrSet94Index32 = 32;
    public static final int attrSet123Index3 = 3;
    public static final int attrSet123Index57 = 57;
    public static final int rangeSliderAttrIndex2 = 2;
    public static final int attrSet26Index8 = 8;
    public static final int attrSet69Index7 = 7;
    /**
     * attrSet79Index0 reads 16842804, the id that also opens attrSet124, spinnerAttrIds,
     * actionBarAttrIds, attrSet26 and attrSet126.
     */
    public static final int attrSet79Index0 = 0;
    public static final int attrSet94Index33 = 33;
    public static final int attrSet123Index4 = 4;
    public static final int attrSet123Index58 = 58;
    public static final int attrSet26Index9 = 9;
    public static final int attrSet69Index8 = 8;
    public static final int attrSet79Index1 = 1;
    public static final int attrSet123Index5 = 5;
    public static final int attrSet123Index59 = 59;
    public static final int attrSet26Index10 = 10;
    public static final int attrSet69Index9 = 9;
    public static final int attrSet79Index2 = 2;
    public static final int attrSet123Index6 = 6;
    /**
     * attrSet123Index60 reads 2130969600, one of the five consecutive ids from 2130969597 to
     * 2130969601 held at positions 57 to 61.
     */
    public static final int attrSet123Index60 = 60;
    /**
     * The final modifier fixes only which array each name refers to. The elements can still be
     * written, and every reader shares the one instance, so a write to an element is seen
     * everywhere. themeAttrIds has 29 entries and no index constants; its position 12 holds
     * 2130968962, the same id that cardAttrIds keeps at position 3.
     */
    public static final int[] themeAttrIds = new int[] {
            2130968649,
            2130968656,
            2130968657,
            2130968855,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130968860,
            2130968898,
            2130968915,
            2130968916,
            2130968962,
            2130969068,
            2130969075,
            2130969088,
            2130969089,
            2130969093,
            2130969110,
            2130969141,
            2130969285,
            2130969431,
            2130969486,
            2130969498,
            2130969499,
            2130969619,
            2130969625,
            2130969757,
            2130969772
    };
    /**
     * colorAttrIds has a single entry, 16842931, so its only valid index is 0; the same id opens
     * attrSet40, attrSet63 and attrSet94.
     */
    public static final int[] colorAttrIds = new int[] {
            16842931
    };
    /**
     * dimensionAttrIds holds one id, 16843071, which is also position 0 of attrSet25 and position
     * 3 of attrSet123, the slot that attrSet123Index3 names.
     */
    public static final int[] dimensionAttrIds = new int[] {
            16843071
    };
    /**
     * emptyAttrIds has length zero, so any index into it, even 0, throws
     * ArrayIndexOutOfBoundsException, and a loop over it runs no times.
     */
    public static final int[] emptyAttrIds = new int[0];
    /**
     * buttonAttrIds has six entries. All of them except 2130968793, at position 2, also appear in
     * themeAttrIds, where they sit at positions 0, 1, 13, 26 and 28.
     */
    public static final int[] buttonAttrIds = new int[] {
            2130968649,
            2130968656,
            2130968793,
            2130969068,
            2130969625,
            2130969772
    };
    /**
     * chipAttrIds holds 2130968984 and 2130969117, and no index constants name these positions.
     */
    public static final int[] chipAttrIds = new int[] {
            2130968984,
            2130969117
    };
    /**
     * textAppearanceAttrIds has eight entries. The smallest, 16842994, comes first, and seven
     * larger ids follow in ascending order.
     */
    public static final int[] textAppearanceAttrIds = new int[] {
            16842994,
            2130968712,
            2130968713,
            2130969274,
            2130969275,
            2130969427,
            2130969570,
            2130969575
    };
    /**
     * toolbarAttrIds has the same six ids, in the same order, as attrSet114. The two are separate
     * array objects, so a write to one leaves the other unchanged.
     */
    public static final int[] toolbarAttrIds = new int[] {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * tabLayoutAttrIds has two entries; its second, 16843161, is the only entry of attrSet115 and
     * the first entry of snackbarAttrIds.
     */
    public static final int[] tabLayoutAttrIds = new int[] {
            16842960,
            16843161
    };
    /**
     * snackbarAttrIds holds 16843161 followed by the consecutive ids 16843849 to 16843851.
     */
    public static final int[] snackbarAttrIds = new int[] {
            16843161,
            16843849,
            16843850,
            16843851
    };
    /**
     * cardAttrIds has eight entries: three from 16842964 to 16844096, then five larger ids.
     * cardAttrIndex0 to cardAttrIndex7 name each position.
     */
    public static final int[] cardAttrIds = new int[] {
            16842964,
            16843919,
            16844096,
            2130968962,
            2130968985,
            2130969264,
            2130969265,
            2130969609
    };
    /**
     * radioAttrIds holds 2130969603, 2130969604, 2130969606 and 2130969607, with no index
     * constants.
     */
    public static final int[] radioAttrIds = new int[] {
            2130969603,
            2130969604,
            2130969606,
            2130969607
    };
    /**
     * rangeSliderAttrIds holds three consecutive ids, read by rangeSliderAttrIndex0 to
     * rangeSliderAttrIndex2.
     */
    public static final int[] rangeSliderAttrIds = new int[] {
            2130969256,
            2130969257,
            2130969258
    };
    /**
     * drawerAttrIds holds 16843033 first, then 2130969594, 2130969755 and 2130969756.
     */
    public static final int[] drawerAttrIds = new int[] {
            16843033,
            2130969594,
            2130969755,
            2130969756
    };
    /**
     * searchViewAttrIds holds 16843074 followed by three consecutive ids starting at 2130969751;
     * 16843074 is also position 2 of attrSet117.
     */
    public static final int[] searchViewAttrIds = new int[] {
            16843074,
            2130969751,
            2130969752,
            2130969753
    };
    /**
     * spinnerAttrIds has seven entries, opening with 16842804 and followed by the consecutive ids
     * 16843117 to 16843120.
     */
    public static final int[] spinnerAttrIds = new int[] {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    /**
     * actionBarAttrIds has 22 entries. Its positions 16, 17, 20 and 21 hold the same four ids that
     * attrSet121 keeps at positions 12 to 15.
     */
    public static final int[] actionBarAttrIds = new int[] {
            16842804,
            2130968642,
            2130968643,
            2130968644,
            2130968645,
            2130968646,
            2130968933,
            2130968934,
            2130968935,
            2130968936,
            2130968938,
            2130968939,
            2130968940,
            2130968941,
            2130968966,
            2130969015,
            2130969047,
            2130969056,
            2130969177,
            2130969267,
            2130969672,
            2130969727
    };
    /**
     * recyclerAttrIds is the longest array, with 127 entries at indices 0 to 126. No index
     * constants name its positions, so any code that reads it counts positions itself, and an
     * insertion shifts every later entry.
     */
    public static final int[] recyclerAttrIds = new int[] {
            16842839,
            16842926,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968610,
            2130968611,
            2130968612,
            2130968613,
            2130968617,
            2130968619,
            2130968620,
            2130968621,
            2130968622,
            2130968640,
            2130968687,
            2130968705,
            2130968706,
            2130968707,
            2130968708,
            2130968709,
            2130968714,
            2130968715,
            2130968742,
            2130968751,
            2130968806,
            2130968807,
            2130968808,
            2130968810,
            2130968811,
            2130968812,
            2130968813,
            2130968830,
            2130968832,
            2130968842,
            2130968870,
            2130968912,
            2130968913,
            2130968914,
            2130968918,
            2130968923,
            2130968945,
            2130968946,
            2130968949,
            2130968950,
            2130968951,
            2130969088,
            2130969104,
            2130969270,
            2130969271,
            2130969272,
            2130969273,
            2130969276,
            2130969277,
            2130969278,
            2130969279,
            2130969280,
            2130969281,
            2130969282,
            2130969283,
            2130969284,
            2130969461,
            2130969462,
            2130969463,
            2130969485,
            2130969487,
            2130969509,
            2130969511,
            2130969512,
            2130969513,
            2130969548,
            2130969550,
            2130969551,
            2130969552,
            2130969586,
            2130969587,
            2130969633,
            2130969695,
            2130969697,
            2130969698,
            2130969699,
            2130969701,
            2130969702,
            2130969703,
            2130969704,
            2130969715,
            2130969716,
            2130969774,
            2130969775,
            2130969777,
            2130969778,
            2130969813,
            2130969833,
            2130969834,
            2130969835,
            2130969836,
            2130969837,
            2130969838,
            2130969839,
            2130969840,
            2130969841,
            2130969842
    };
    /**
     * switchAttrIds has twelve ascending entries, and each one is named by one of switchAttrIndex0
     * to switchAttrIndex11.
     */
    public static final int[] switchAttrIds = new int[] {
            2130968650,
            2130968660,
            2130968661,
            2130968663,
            2130968664,
            2130968665,
            2130969090,
            2130969091,
            2130969374,
            2130969442,
            2130969810,
            2130969811
    };
    /**
     * progressAttrIds has nine ascending entries, starting with 16843065, and has no index
     * constants.
     */
    public static final int[] progressAttrIds = new int[] {
            16843065,
            2130969073,
            2130969111,
            2130969388,
            2130969563,
            2130969565,
            2130969786,
            2130969789,
            2130969791
    };
    /**
     * attrSet21 has twelve entries; its last three, 2130969454, 2130969456 and 2130969457, are
     * also the first three of attrSet55.
     */
    public static final int[] attrSet21 = new int[] {
            2130968658,
            2130968962,
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969006,
            2130969076,
            2130969430,
            2130969454,
            2130969456,
            2130969457
    };
    /**
     * checkboxAttrIds holds two ids. The first, 16843072, also appears in attrSet25, attrSet35,
     * attrSet36, attrSet38, attrSet125 and attrSet126.
     */
    public static final int[] checkboxAttrIds = new int[] {
            16843072,
            2130969135
    };
    /**
     * menuAttrIds has 19 entries. Its positions 13 to 16 hold the four ids of attrSet55 in the
     * same order, and menuAttrIndex0 to menuAttrIndex17 name every position except the last, which
     * holds 2130969560.
     */
    public static final int[] menuAttrIds = new int[] {
            16843039,
            16843040,
            16843840,
            2130968658,
            2130968674,
            2130968675,
            2130968676,
            2130968677,
            2130968678,
            2130968680,
            2130968681,
            2130968682,
            2130969062,
            2130969454,
            2130969456,
            2130969457,
            2130969460,
            2130969557,
            2130969560
    };
    /**
     * attrSet24 holds the single id 2130968623.
     */
    public static final int[] attrSet24 = new int[] {
            2130968623
    };
    /**
     * attrSet25 has 13 entries. Its last five, 2130968861, 2130968862, 2130968864, 2130968865 and
     * 2130968867, sit in attrSet108 at positions 0, 1, 3, 4 and 6.
     */
    public static final int[] attrSet25 = new int[] {
            16843071,
            16843072,
            2130968720,
            2130968721,
            2130968722,
            2130968724,
            2130968725,
            2130968726,
            2130968861,
            2130968862,
            2130968864,
            2130968865,
            2130968867
    };
    /**
     * attrSet26 has 42 entries, indices 0 to 41. The attrSet26IndexN constants declared above name
     * every position except 38.
     */
    public static final int[] attrSet26 = new int[] {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968745,
            2130968746,
            2130968749,
            2130968750,
            2130968752,
            2130968753,
            2130968754,
            2130968756,
            2130968757,
            2130968758,
            2130968759,
            2130968760,
            2130968761,
            2130968762,
            2130968767,
            2130968768,
            2130968769,
            2130968771,
            2130968786,
            2130968787,
            2130968788,
            2130968789,
            2130968790,
            2130968791,
            2130968792,
            2130968976,
            2130969074,
            2130969094,
            2130969098,
            2130969524,
            2130969557,
            2130969560,
            2130969567,
            2130969717,
            2130969732
    };
    /**
     * attrSet27 has seven entries, each named by one of attrSet27Index0 to attrSet27Index6.
     */
    public static final int[] attrSet27 = new int[] {
            2130968744,
            2130968763,
            2130968764,
            2130968765,
            2130969553,
            2130969576,
            2130969577
    };
    /**
     * attrSet28 holds three ids, 2130969112, 2130969114 and 2130969115.
     */
    public static final int[] attrSet28 = new int[] {
            2130969112,
            2130969114,
            2130969115
    };
    /**
     * attrSet29 holds two ids, read through attrSet29Index0 and attrSet29Index1.
     */
    public static final int[] attrSet29 = new int[] {
            2130968782,
            2130968785
    };
    /**
     * attrSet30 holds three ids; the middle one, 2130969362, is also the only entry of attrSet100.
     */
    public static final int[] attrSet30 = new int[] {
            2130968783,
            2130969362,
            2130969554
    };
    /**
     * attrSet31 has 23 ascending entries and no index constants. Positions 4 to 11 hold the eight
     * consecutive ids 2130968987 to 2130968994.
     */
    public static final int[] attrSet31 = new int[] {
            2130968797,
            2130968798,
            2130968799,
            2130968868,
            2130968987,
            2130968988,
            2130968989,
            2130968990,
            2130968991,
            2130968992,
            2130968993,
            2130968994,
            2130969001,
            2130969058,
            2130969377,
            2130969543,
            2130969545,
            2130969610,
            2130969757,
            2130969759,
            2130969761,
            2130969768,
            2130969773
    };
    /**
     * attrSet32 holds the adjacent ids 2130969186 and 2130969187.
     */
    public static final int[] attrSet32 = new int[] {
            2130969186,
            2130969187
    };
    /**
     * attrSet33 has five entries. The first, 16843173, also opens attrSet53 and sits at position 2
     * of attrSet91.
     */
    public static final int[] attrSet33 = new int[] {
            16843173,
            16843551,
            16844359,
            2130968624,
            2130969173
    };
    /**
     * attrSet34 holds 16843015, then 2130968710, 2130968716 and 2130968717; 2130968716 is also the
     * first id of attrSet74 and attrSet76.
     */
    public static final int[] attrSet34 = new int[] {
            16843015,
            2130968710,
            2130968716,
            2130968717
    };
    /**
     * attrSet35 has 124 entries. Starting at position 55 with 2130969188, it lists a long
     * ascending run of ids that attrSet36, attrSet38 and attrSet61 also contain.
     */
    public static final int[] attrSet35 = new int[] {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968627,
            2130968628,
            2130968667,
            2130968668,
            2130968669,
            2130968738,
            2130968850,
            2130968851,
            2130968932,
            2130969027,
            2130969028,
            2130969029,
            2130969030,
            2130969031,
            2130969032,
            2130969033,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969041,
            2130969042,
            2130969043,
            2130969044,
            2130969045,
            2130969064,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969247,
            2130969260,
            2130969421,
            2130969422,
            2130969469,
            2130969477,
            2130969483,
            2130969503,
            2130969504,
            2130969505,
            2130969794,
            2130969796,
            2130969798,
            2130969818
    };
    /**
     * attrSet36 has 115 entries. Its copy of the run beginning at 2130969188 starts at position
     * 57, two later than in attrSet35, because more ids come before it here.
     */
    public static final int[] attrSet36 = new int[] {
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16842996,
            16842997,
            16842998,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843701,
            16843702,
            16843840,
            16844091,
            16844092,
            2130968667,
            2130968668,
            2130968669,
            2130968738,
            2130968775,
            2130968776,
            2130968777,
            2130968778,
            2130968779,
            2130968847,
            2130968850,
            2130968851,
            2130969027,
            2130969028,
            2130969029,
            2130969030,
            2130969031,
            2130969032,
            2130969033,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969041,
            2130969042,
            2130969043,
            2130969044,
            2130969045,
            2130969064,
            2130969179,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969247,
            2130969255,
            2130969260
    };
    /**
     * attrSet37 holds 2130968853 and 2130969481.
     */
    public static final int[] attrSet37 = new int[] {
            2130968853,
            2130969481
    };
    /**
     * attrSet38 has 122 entries and shares most of its ids with attrSet35. Both begin with
     * 16842948 and 16842960, but attrSet38 has 16843189 and 16843190 at positions 13 and 14, and
     * attrSet35 contains neither.
     */
    public static final int[] attrSet38 = new int[] {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968627,
            2130968628,
            2130968667,
            2130968668,
            2130968669,
            2130968738,
            2130968846,
            2130968850,
            2130968851,
            2130968911,
            2130968932,
            2130969027,
            2130969028,
            2130969029,
            2130969030,
            2130969031,
            2130969032,
            2130969033,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969041,
            2130969042,
            2130969043,
            2130969044,
            2130969045,
            2130969064,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969247,
            2130969260,
            2130969421,
            2130969422,
            2130969469,
            2130969477,
            2130969483,
            2130969505,
            2130969796,
            2130969798
    };
    /**
     * attrSet39 holds 2130969162 and 2130969608.
     */
    public static final int[] attrSet39 = new int[] {
            2130969162,
            2130969608
    };
    /**
     * attrSet40 has seven entries: 16842931 first, then six ids between 2130969182 and 2130969246.
     */
    public static final int[] attrSet40 = new int[] {
            16842931,
            2130969182,
            2130969183,
            2130969185,
            2130969234,
            2130969245,
            2130969246
    };
    /**
     * attrSet41 has eleven entries. Positions 1 to 9 hold ascending ids from 2130968892 to
     * 2130968901, without 2130968898.
     */
    public static final int[] attrSet41 = new int[] {
            2130968638,
            2130968892,
            2130968893,
            2130968894,
            2130968895,
            2130968896,
            2130968897,
            2130968899,
            2130968900,
            2130968901,
            2130969386
    };
    /**
     * attrSet42 has eight ascending entries, from 2130968636 to 2130969739, and no index
     * constants.
     */
    public static final int[] attrSet42 = new int[] {
            2130968636,
            2130968637,
            2130968666,
            2130968805,
            2130968937,
            2130969061,
            2130969585,
            2130969739
    };
    /**
     * attrSet43 holds only 2130968962, an id that sits at different positions elsewhere, such as
     * 12 in themeAttrIds and 3 in cardAttrIds.
     */
    public static final int[] attrSet43 = new int[] {
            2130968962
    };
    /**
     * attrSet44 has six entries, with 2130968962 at position 1.
     */
    public static final int[] attrSet44 = new int[] {
            2130968796,
            2130968962,
            2130968995,
            2130969074,
            2130969567,
            2130969572
    };
    /**
     * attrSet45 holds the adjacent ids 2130968672 and 2130968673, named by attrSet45Index0 and
     * attrSet45Index1.
     */
    public static final int[] attrSet45 = new int[] {
            2130968672,
            2130968673
    };
    /**
     * attrSet46 has 17 entries and no constants. It opens with 16842766, as attrSet82, attrSet109
     * and attrSet123 also do.
     */
    public static final int[] attrSet46 = new int[] {
            16842766,
            2130968658,
            2130968659,
            2130968686,
            2130968962,
            2130968976,
            2130969007,
            2130969008,
            2130969074,
            2130969092,
            2130969376,
            2130969492,
            2130969524,
            2130969557,
            2130969560,
            2130969567,
            2130969805
    };
    /**
     * attrSet47 holds the single id 2130968672, equal to attrSet45[0]; attrSet47Index0 is its only
     * valid position.
     */
    public static final int[] attrSet47 = new int[] {
            2130968672
    };
    /**
     * attrSet48 holds two ids, named by attrSet48Index0 and attrSet48Index1.
     */
    public static final int[] attrSet48 = new int[] {
            2130969152,
            2130969268
    };
    /**
     * attrSet49 holds seven consecutive ids, 2130969048 to 2130969054, so position i holds
     * 2130969048 plus i; for example, position 3 holds 2130969051.
     */
    public static final int[] attrSet49 = new int[] {
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054
    };
    /**
     * attrSet50 has ten entries: five from 16844082 to 16844144, then five from 2130969046 to
     * 2130969803.
     */
    public static final int[] attrSet50 = new int[] {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969046,
            2130969055,
            2130969056,
            2130969057,
            2130969803
    };
    /**
     * attrSet51 holds 16843017, 16843264 and 2130969059, each reachable through an attrSet51IndexN
     * constant.
     */
    public static final int[] attrSet51 = new int[] {
            16843017,
            16843264,
            2130969059
    };
    /**
     * attrSet52 has twelve entries and no constants; its last four, 16844048 to 16844051, are
     * consecutive.
     */
    public static final int[] attrSet52 = new int[] {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    /**
     * attrSet53 holds 16843173 and 16844052; the first is also attrSet33[0].
     */
    public static final int[] attrSet53 = new int[] {
            16843173,
            16844052
    };
    /**
     * attrSet54 has fourteen ascending entries, including the consecutive ids 2130969105 to
     * 2130969108 at positions 5 to 8.
     */
    public static final int[] attrSet54 = new int[] {
            2130968626,
            2130968683,
            2130968704,
            2130968869,
            2130968889,
            2130969105,
            2130969106,
            2130969107,
            2130969108,
            2130969452,
            2130969538,
            2130969539,
            2130969540,
            2130969820
    };
    /**
     * attrSet55 holds four ids that also appear, in the same order, at positions 13 to 16 of
     * menuAttrIds.
     */
    public static final int[] attrSet55 = new int[] {
            2130969454,
            2130969456,
            2130969457,
            2130969460
    };
    /**
     * attrSet56 has nineteen entries and begins with the ten consecutive ids 16843551 to 16843560.
     */
    public static final int[] attrSet56 = new int[] {
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968891,
            2130969060,
            2130969421,
            2130969423,
            2130969794,
            2130969796,
            2130969798
    };
    /**
     * attrSet57 has 21 entries, and its first 16 match attrSet59 exactly. From position 16 on,
     * attrSet57 holds 2130969826 to 2130969830 while attrSet59 holds 2130969825 to 2130969829, so
     * the same index there reads ids that differ by one.
     */
    public static final int[] attrSet57 = new int[] {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968891,
            2130969060,
            2130969421,
            2130969423,
            2130969796,
            2130969798,
            2130969826,
            2130969827,
            2130969828,
            2130969829,
            2130969830
    };
    /**
     * attrSet58 has twelve entries, among them the consecutive ids 2130969471 to 2130969474 at
     * positions 6 to 9.
     */
    public static final int[] attrSet58 = new int[] {
            2130968891,
            2130968932,
            2130969060,
            2130969160,
            2130969423,
            2130969469,
            2130969471,
            2130969472,
            2130969473,
            2130969474,
            2130969578,
            2130969796
    };
    /**
     * attrSet59 has 21 entries and lines up with attrSet57 until position 16, where each of its
     * ids is one lower.
     */
    public static final int[] attrSet59 = new int[] {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968891,
            2130969060,
            2130969421,
            2130969423,
            2130969796,
            2130969798,
            2130969825,
            2130969826,
            2130969827,
            2130969828,
            2130969829
    };
    /**
     * attrSet60 has thirteen ascending entries. It starts at 2130969060 and ends with the
     * consecutive ids 2130969815 to 2130969817.
     */
    public static final int[] attrSet60 = new int[] {
            2130969060,
            2130969423,
            2130969424,
            2130969425,
            2130969444,
            2130969446,
            2130969447,
            2130969800,
            2130969801,
            2130969802,
            2130969815,
            2130969816,
            2130969817
    };
    /**
     * attrSet61 has 76 entries, most of them in a long ascending run that starts with 2130969188
     * at position 16 and that the larger sets above also hold.
     */
    public static final int[] attrSet61 = new int[] {
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968667,
            2130968668,
            2130968669,
            2130968738,
            2130968850,
            2130968851,
            2130969064,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969247,
            2130969260,
            2130969375,
            2130969379,
            2130969387,
            2130969391
    };
    /**
     * attrSet62 has nine entries, with 16842927 at position 0; that id also opens attrSet125.
     */
    public static final int[] attrSet62 = new int[] {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968916,
            2130968921,
            2130969380,
            2130969566
    };
    /**
     * attrSet63 holds four ids, starting with 16842931, the same id as colorAttrIds[0].
     */
    public static final int[] attrSet63 = new int[] {
            16842931,
            16842996,
            16842997,
            16843137
    };
    /**
     * attrSet64 holds 2130969109 and 2130969113.
     */
    public static final int[] attrSet64 = new int[] {
            2130969109,
            2130969113
    };
    /**
     * attrSet65 holds the adjacent ids 16843436 and 16843437.
     */
    public static final int[] attrSet65 = new int[] {
            16843436,
            16843437
    };
    /**
     * attrSet66 holds four consecutive ids, 2130968651 to 2130968654.
     */
    public static final int[] attrSet66 = new int[] {
            2130968651,
            2130968652,
            2130968653,
            2130968654
    };
    /**
     * attrSet67 holds six consecutive ids, 2130969334 to 2130969339, so position i holds
     * 2130969334 plus i.
     */
    public static final int[] attrSet67 = new int[] {
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969338,
            2130969339
    };
    /**
     * attrSet68 holds the single id 16843296, read through attrSet68Index0.
     */
    public static final int[] attrSet68 = new int[] {
            16843296
    };
    /**
     * attrSet69 has 21 entries. Positions 6 and 7 hold 2130968658 and 2130968659, the same pair
     * found at positions 1 and 2 of attrSet131.
     */
    public static final int[] attrSet69 = new int[] {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968658,
            2130968659,
            2130968877,
            2130968962,
            2130969093,
            2130969095,
            2130969096,
            2130969097,
            2130969099,
            2130969100,
            2130969524,
            2130969557,
            2130969560,
            2130969611,
            2130969612
    };
    /**
     * attrSet70 holds three ids, each named by one of attrSet70Index0 to attrSet70Index2.
     */
    public static final int[] attrSet70 = new int[] {
            2130968743,
            2130969553,
            2130969577
    };
    /**
     * attrSet71 has ten entries: 16843277 at position 0, and the consecutive ids 2130969843 to
     * 2130969845 at positions 7 to 9.
     */
    public static final int[] attrSet71 = new int[] {
            16843277,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
            2130969436,
            2130969510,
            2130969843,
            2130969844,
            2130969845
    };
    /**
     * attrSet72 has ten entries, and every one is named by an attrSet72IndexN constant.
     */
    public static final int[] attrSet72 = new int[] {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969133,
            2130969145,
            2130969146,
            2130969153,
            2130969154,
            2130969158
    };
    /**
     * attrSet73 has twelve entries. It ends with 2130969611 and 2130969612, the same two ids that
     * end attrSet69 and attrSet108.
     */
    public static final int[] attrSet73 = new int[] {
            16843237,
            2130968723,
            2130968745,
            2130968747,
            2130968748,
            2130968749,
            2130969524,
            2130969557,
            2130969560,
            2130969605,
            2130969611,
            2130969612
    };
    /**
     * attrSet74 holds 2130968716 and 2130969806, the same pair in the same order as attrSet76; the
     * second id is also the only entry of attrSet118.
     */
    public static final int[] attrSet74 = new int[] {
            2130968716,
            2130969806
    };
    /**
     * attrSet75 holds 2130968917, 2130968919, 2130968920 and 2130968922.
     */
    public static final int[] attrSet75 = new int[] {
            2130968917,
            2130968919,
            2130968920,
            2130968922
    };
    /**
     * attrSet76 is a separate array whose contents equal attrSet74; attrSet76Index0 and
     * attrSet76Index1 index it.
     */
    public static final int[] attrSet76 = new int[] {
            2130968716,
            2130969806
    };
    /**
     * attrSet77 holds the pair 2130969557 and 2130969560, read by attrSet77Index0 and
     * attrSet77Index1.
     */
    public static final int[] attrSet77 = new int[] {
            2130969557,
            2130969560
    };
    /**
     * attrSet78 holds three ids, and its three constants cover all of them.
     */
    public static final int[] attrSet78 = new int[] {
            16843958,
            16844159,
            2130969267
    };
    /**
     * attrSet79 holds three ids and shares positions 1 and 2 with attrSet78.
     */
    public static final int[] attrSet79 = new int[] {
            16842804,
            16844159,
            2130969267
    };
    /**
     * attrSet80 holds 2130968784 and 2130969161.
     */
    public static final int[] attrSet80 = new int[] {
            2130968784,
            2130969161
    };
    /**
     * attrSet81 holds 2130969430, 2130969620 and 2130969758, each named by an attrSet81IndexN
     * constant.
     */
    public static final int[] attrSet81 = new int[] {
            2130969430,
            2130969620,
            2130969758
    };
    /**
     * attrSet82 has six entries; the last three, 16843230 to 16843232, are consecutive.
     */
    public static final int[] attrSet82 = new int[] {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    /**
     * attrSet83 has 23 entries. Positions 5 and 6 hold 16843230 and 16843231, as in attrSet82, but
     * position 7 holds 16843233 instead of 16843232.
     */
    public static final int[] attrSet83 = new int[] {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968594,
            2130968614,
            2130968616,
            2130968625,
            2130968854,
            2130969099,
            2130969100,
            2130969443,
            2130969564,
            2130969780
    };
    /**
     * attrSet84 has nine entries; positions 1 to 6 hold the consecutive ids 16843052 to 16843057.
     */
    public static final int[] attrSet84 = new int[] {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969491,
            2130969613
    };
    /**
     * attrSet85 holds six consecutive ids, 2130969392 to 2130969397.
     */
    public static final int[] attrSet85 = new int[] {
            2130969392,
            2130969393,
            2130969394,
            2130969395,
            2130969396,
            2130969397
    };
    /**
     * attrSet86 has ten ascending entries, including the consecutive ids 2130969503 to 2130969505
     * at positions 6 to 8.
     */
    public static final int[] attrSet86 = new int[] {
            2130968627,
            2130968628,
            2130968932,
            2130969420,
            2130969422,
            2130969469,
            2130969503,
            2130969504,
            2130969505,
            2130969796
    };
    /**
     * attrSet87 holds 2130969445 and 2130969448.
     */
    public static final int[] attrSet87 = new int[] {
            2130969445,
            2130969448
    };
    /**
     * attrSet88 has six ascending entries, from 2130968632 to 2130969568.
     */
    public static final int[] attrSet88 = new int[] {
            2130968632,
            2130968890,
            2130969179,
            2130969398,
            2130969421,
            2130969568
    };
    /**
     * attrSet89 holds 2130968906 and 2130969180.
     */
    public static final int[] attrSet89 = new int[] {
            2130968906,
            2130969180
    };
    /**
     * attrSet90 holds three consecutive ids, 2130969667 to 2130969669.
     */
    public static final int[] attrSet90 = new int[] {
            2130969667,
            2130969668,
            2130969669
    };
    /**
     * attrSet91 holds five ids; 16843173, at position 2, also opens attrSet33 and attrSet53.
     */
    public static final int[] attrSet91 = new int[] {
            16843093,
            16843097,
            16843173,
            2130969322,
            2130969557
    };
    /**
     * attrSet92 has fourteen entries. Its id 2130968962 sits at position 1 here but at position 8
     * in attrSet94.
     */
    public static final int[] attrSet92 = new int[] {
            2130968658,
            2130968962,
            2130969131,
            2130969132,
            2130969137,
            2130969138,
            2130969142,
            2130969143,
            2130969144,
            2130969156,
            2130969157,
            2130969158,
            2130969176,
            2130969381
    };
    /**
     * attrSet93 holds 2130969067, 2130969140 and 2130969385.
     */
    public static final int[] attrSet93 = new int[] {
            2130969067,
            2130969140,
            2130969385
    };
    /**
     * attrSet94 has 34 entries, indices 0 to 33. The attrSet94IndexN constants name every position
     * except 27 and 28.
     */
    public static final int[] attrSet94 = new int[] {
            16842931,
            16842964,
            16842973,
            16843039,
            2130968689,
            2130968919,
            2130968920,
            2130968943,
            2130968962,
            2130969067,
            2130969132,
            2130969134,
            2130969136,
            2130969137,
            2130969138,
            2130969139,
            2130969145,
            2130969146,
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969151,
            2130969155,
            2130969158,
            2130969159,
            2130969381,
            2130969557,
            2130969560,
            2130969614,
            2130969615,
            2130969616,
            2130969617,
            2130969781
    };
    /**
     * attrSet95 holds 2130968781 and 2130969666.
     */
    public static final int[] attrSet95 = new int[] {
            2130968781,
            2130969666
    };
    /**
     * attrSet96 has nineteen entries with three consecutive runs: 2130968928 to 2130968930 at
     * positions 1 to 3, 2130969589 to 2130969593 at 11 to 15, and 2130969782 to 2130969784 at 16
     * to 18.
     */
    public static final int[] attrSet96 = new int[] {
            2130968639,
            2130968928,
            2130968929,
            2130968930,
            2130969266,
            2130969371,
            2130969378,
            2130969426,
            2130969434,
            2130969450,
            2130969537,
            2130969589,
            2130969590,
            2130969591,
            2130969592,
            2130969593,
            2130969782,
            2130969783,
            2130969784
    };
    /**
     * attrSet97 holds three ids; the first, 16843126, is also position 1 of attrSet112.
     */
    public static final int[] attrSet97 = new int[] {
            16843126,
            16843465,
            2130969451
    };
    /**
     * attrSet98 holds the single id 2130969602.
     */
    public static final int[] attrSet98 = new int[] {
            2130969602
    };
    /**
     * attrSet99 holds five ascending ids, from 16842972 to 2130969818.
     */
    public static final int[] attrSet99 = new int[] {
            16842972,
            16843551,
            2130969222,
            2130969421,
            2130969818
    };
    /**
     * attrSet100 is the one-entry array that attrSet100Index0 reads.
     */
    public static final int[] attrSet100 = new int[] {
            2130969362
    };
    /**
     * attrSet101 holds 2130969389 and 2130969808.
     */
    public static final int[] attrSet101 = new int[] {
            2130969389,
            2130969808
    };
    /**
     * attrSet102 holds 2130969453 and 2130969459.
     */
    public static final int[] attrSet102 = new int[] {
            2130969453,
            2130969459
    };
    /**
     * attrSet103 has twelve entries, with the consecutive ids 2130969010 to 2130969014 at
     * positions 3 to 7.
     */
    public static final int[] attrSet103 = new int[] {
            16842948,
            16842987,
            16842993,
            2130969010,
            2130969011,
            2130969012,
            2130969013,
            2130969014,
            2130969181,
            2130969523,
            2130969584,
            2130969595
    };
    /**
     * attrSet104 holds only 2130969118.
     */
    public static final int[] attrSet104 = new int[] {
            2130969118
    };
    /**
     * attrSet105 holds only 2130968679.
     */
    public static final int[] attrSet105 = new int[] {
            2130968679
    };
    /**
     * attrSet106 has seventeen entries; 16843296, the only id of attrSet68, is at position 2.
     */
    public static final int[] attrSet106 = new int[] {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968786,
            2130968845,
            2130968907,
            2130969063,
            2130969101,
            2130969178,
            2130969506,
            2130969507,
            2130969546,
            2130969547,
            2130969618,
            2130969629,
            2130969819
    };
    /**
     * attrSet107 has ten entries: 2130968872 to 2130968876 at positions 0 to 4, and 2130968878 to
     * 2130968882 at positions 5 to 9, each named by an attrSet107IndexN constant.
     */
    public static final int[] attrSet107 = new int[] {
            2130968872,
            2130968873,
            2130968874,
            2130968875,
            2130968876,
            2130968878,
            2130968879,
            2130968880,
            2130968881,
            2130968882
    };
    /**
     * attrSet108 has eleven entries: seven consecutive ids from 2130968861 to 2130968867, then
     * four larger ones.
     */
    public static final int[] attrSet108 = new int[] {
            2130968861,
            2130968862,
            2130968863,
            2130968864,
            2130968865,
            2130968866,
            2130968867,
            2130969557,
            2130969560,
            2130969611,
            2130969612
    };
    /**
     * attrSet109 has 22 entries, among them the consecutive ids 2130969740 to 2130969744 at
     * positions 9 to 13.
     */
    public static final int[] attrSet109 = new int[] {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969065,
            2130969066,
            2130969174,
            2130969175,
            2130969740,
            2130969741,
            2130969742,
            2130969743,
            2130969744,
            2130969748,
            2130969749,
            2130969750,
            2130969754,
            2130969786,
            2130969787,
            2130969788,
            2130969790
    };
    /**
     * attrSet110 holds three consecutive ids, 2130969581 to 2130969583.
     */
    public static final int[] attrSet110 = new int[] {
            2130969581,
            2130969582,
            2130969583
    };
    /**
     * attrSet111 has eight entries, all named by attrSet111Index0 to attrSet111Index7.
     */
    public static final int[] attrSet111 = new int[] {
            16843039,
            2130968615,
            2130968629,
            2130968655,
            2130968658,
            2130968659,
            2130968962,
            2130969372
    };
    /**
     * attrSet112 holds five ascending ids. It ends with 2130969486, which is also at position 22
     * of themeAttrIds and position 17 of attrSet125.
     */
    public static final int[] attrSet112 = new int[] {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969486
    };
    /**
     * attrSet113 holds 16842960 and 2130968852; the second also opens attrSet129.
     */
    public static final int[] attrSet113 = new int[] {
            16842960,
            2130968852
    };
    /**
     * attrSet114 is a separate array holding the same six ids, in the same order, as
     * toolbarAttrIds.
     */
    public static final int[] attrSet114 = new int[] {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * attrSet115 holds only 16843161.
     */
    public static final int[] attrSet115 = new int[] {
            16843161
    };
    /**
     * attrSet116 holds only 2130968908.
     */
    public static final int[] attrSet116 = new int[] {
            2130968908
    };
    /**
     * attrSet117 has fourteen entries; the ids 2130969745 to 2130969747 are consecutive at
     * positions 8 to 10.
     */
    public static final int[] attrSet117 = new int[] {
            16843044,
            16843045,
            16843074,
            2130969569,
            2130969588,
            2130969631,
            2130969632,
            2130969634,
            2130969745,
            2130969746,
            2130969747,
            2130969785,
            2130969792,
            2130969793
    };
    /**
     * attrSet118 holds only 2130969806, the same id as attrSet74[1] and attrSet76[1].
     */
    public static final int[] attrSet118 = new int[] {
            2130969806
    };
    /**
     * attrSet119 holds 16842754, 16842994 and 16843087.
     */
    public static final int[] attrSet119 = new int[] {
            16842754,
            16842994,
            16843087
    };
    /**
     * attrSet120 has 28 entries. Positions 0 to 23 hold the consecutive ids 2130969636 to
     * 2130969659, so attrSet120Index11 reads 2130969636 plus 11, which is 2130969647. Positions 24
     * to 27 hold 2130969661, 2130969663, 2130969664 and 2130969665.
     */
    public static final int[] attrSet120 = new int[] {
            2130969636,
            2130969637,
            2130969638,
            2130969639,
            2130969640,
            2130969641,
            2130969642,
            2130969643,
            2130969644,
            2130969645,
            2130969646,
            2130969647,
            2130969648,
            2130969649,
            2130969650,
            2130969651,
            2130969652,
            2130969653,
            2130969654,
            2130969655,
            2130969656,
            2130969657,
            2130969658,
            2130969659,
            2130969661,
            2130969663,
            2130969664,
            2130969665
    };
    /**
     * attrSet121 has sixteen entries. Positions 0 to 3 hold 16842901 to 16842904, and positions 6
     * to 9 hold the consecutive ids 16843105 to 16843108.
     */
    public static final int[] attrSet121 = new int[] {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969047,
            2130969056,
            2130969672,
            2130969727
    };
    /**
     * attrSet122 is the one-entry array that attrSet122Index0 reads.
     */
    public static final int[] attrSet122 = new int[] {
            2130969722
    };
    /**
     * attrSet123 has 65 entries, indices 0 to 64. Positions 5 to 15 hold the eleven consecutive
     * ids 2130968693 to 2130968703, so attrSet123Index12 reads 2130968700, and position 64 holds
     * 2130969628.
     */
    public static final int[] attrSet123 = new int[] {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            2130968693,
            2130968694,
            2130968695,
            2130968696,
            2130968697,
            2130968698,
            2130968699,
            2130968700,
            2130968701,
            2130968702,
            2130968703,
            2130968883,
            2130968884,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968968,
            2130968969,
            2130968970,
            2130968971,
            2130968972,
            2130968973,
            2130968977,
            2130968978,
            2130968979,
            2130968980,
            2130968981,
            2130968982,
            2130968983,
            2130968986,
            2130969069,
            2130969070,
            2130969071,
            2130969072,
            2130969077,
            2130969078,
            2130969079,
            2130969080,
            2130969464,
            2130969465,
            2130969466,
            2130969467,
            2130969468,
            2130969478,
            2130969479,
            2130969480,
            2130969488,
            2130969489,
            2130969490,
            2130969557,
            2130969560,
            2130969597,
            2130969598,
            2130969599,
            2130969600,
            2130969601,
            2130969626,
            2130969627,
            2130969628
    };
    /**
     * attrSet124 holds 16842804, 2130968974 and 2130968975, each named by one of attrSet124Index0
     * to attrSet124Index2.
     */
    public static final int[] attrSet124 = new int[] {
            16842804,
            2130968974,
            2130968975
    };
    /**
     * attrSet125 has thirty entries. Positions 5 to 10 hold the six consecutive ids 2130968855 to
     * 2130968860, which are also positions 3 to 8 of themeAttrIds.
     */
    public static final int[] attrSet125 = new int[] {
            16842927,
            16843072,
            2130968711,
            2130968794,
            2130968795,
            2130968855,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130968860,
            2130969285,
            2130969286,
            2130969373,
            2130969381,
            2130969428,
            2130969429,
            2130969486,
            2130969619,
            2130969623,
            2130969624,
            2130969757,
            2130969762,
            2130969763,
            2130969764,
            2130969765,
            2130969766,
            2130969767,
            2130969770,
            2130969771
    };
    /**
     * attrSet126 has eight entries: seven from 16842804 to 16843087, then 2130968658 at position
     * 7.
     */
    public static final int[] attrSet126 = new int[] {
            16842804,
            16842904,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968658
    };
    /**
     * attrSet127 has twelve entries and begins with the nine consecutive ids 16843552 to 16843560.
     */
    public static final int[] attrSet127 = new int[] {
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130969794
    };
    /**
     * attrSet128 has eleven entries; it opens with 16842960 and ends with 2130969795 and
     * 2130969797.
     */
    public static final int[] attrSet128 = new int[] {
            16842960,
            2130968647,
            2130968848,
            2130968849,
            2130968947,
            2130969180,
            2130969418,
            2130969469,
            2130969596,
            2130969795,
            2130969797
    };
    /**
     * attrSet129 has five entries: 2130968852, then the consecutive ids 2130969519 to 2130969522.
     */
    public static final int[] attrSet129 = new int[] {
            2130968852,
            2130969519,
            2130969520,
            2130969521,
            2130969522
    };
    /**
     * attrSet130 has five ascending ids, from 16842752 to 2130969737.
     */
    public static final int[] attrSet130 = new int[] {
            16842752,
            16842970,
            2130969455,
            2130969458,
            2130969737
    };
    /**
     * attrSet131 holds 16842964, 2130968658 and 2130968659; the last two also sit at positions 6
     * and 7 of attrSet69.
     */
    public static final int[] attrSet131 = new int[] {
            16842964,
            2130968658,
            2130968659
    };
    /**
     * attrSet132 holds only 16842948, the id that opens attrSet35, attrSet36, attrSet38, attrSet61
     * and attrSet103.
     */
    public static final int[] attrSet132 = new int[] {
            16842948
    };
    /**
     * attrSet133 holds 16842960, 16842994 and 16842995, the last two adjacent.
     */
    public static final int[] attrSet133 = new int[] {
            16842960,
            16842994,
            16842995
    };
}
