/*
 * Holds fixed sets of integer ids as public static final int arrays, and for some sets, int
 * constants that name a position inside them, so other code can pass a whole set and then read
 * single entries by name instead of by a bare number. There are no methods and nothing is
 * computed. Each array is built once when the class is initialized, and each constant is fixed at
 * compile time. Every constant AttrSetNNN_IndexK holds exactly K, and each is below the length of
 * the array whose name it extends.
 */
package app.resources;

/**
 * Attribute id sets for styled attributes, each followed by the positions of
 * single attributes within that set.
 */
public abstract class ResourceIds {
    /**
     * The array object is created once, during class initialization, and the field always points
     * at it. The final modifier fixes only the reference, so all 29 elements are shared by every
     * reader and must be treated as read-only. The ids run in ascending order. No position
     * constants exist for this set, so callers read entries by literal index. For example,
     * 2130968975 sits at position 12 here but at position 3 in AttrSet011.
     */
    public static final int[] AttrSet001 = new int[]{2130968648, 2130968655, 2130968656, 2130968877, 2130968878,
            2130968879, 2130968880, 2130968881, 2130968882, 2130968923, 2130968942, 2130968943, 2130968975,
            2130969092, 2130969100, 2130969106, 2130969107, 2130969111, 2130969125, 2130969149, 2130969269,
            2130969391, 2130969444, 2130969451, 2130969452, 2130969559, 2130969563, 2130969685, 2130969699};

    /**
     * A one-element set, so only index 0 is valid. It returns 16842931, which is also the first
     * entry of AttrSet044, AttrSet069 and AttrSet102.
     */
    public static final int[] AttrSet002 = new int[]{16842931};

    /**
     * Another one-element set. Its id, 16843071, also opens the much larger AttrSet027 at position
     * 0.
     */
    public static final int[] AttrSet003 = new int[]{16843071};

    /**
     * A zero-length array. A loop over it runs zero times, and any indexed read throws
     * ArrayIndexOutOfBoundsException. AttrSet014 also has length zero but is a separate object, so
     * the two compare unequal with == yet equal under Arrays.equals.
     */
    public static final int[] AttrSet004 = new int[0];

    /**
     * Its first two ids, 2130968648 and 2130968655, match positions 0 and 1 of AttrSet001. After
     * that the two sets diverge, and this one has only six entries and no position constants.
     */
    public static final int[] AttrSet005 = new int[]{2130968648, 2130968655, 2130968794, 2130969092, 2130969563,
            2130969699};

    public static final int[] AttrSet006 = new int[]{2130969002, 2130969132};

    public static final int[] AttrSet007 = new int[]{16842994, 2130968724, 2130968727, 2130969258, 2130969259,
            2130969387, 2130969508, 2130969516};

    /**
     * Holds the same six ids in the same order as AttrSet124. Each initializer still builds its
     * own array, so a write into one leaves the other unchanged, and an identity check between
     * them is false.
     */
    public static final int[] AttrSet008 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] AttrSet009 = new int[]{16842960, 16843161};

    public static final int[] AttrSet010 = new int[]{16843161, 16843849, 16843850, 16843851};

    public static final int[] AttrSet011 = new int[]{16842964, 16843919, 16844096, 2130968975, 2130969003,
            2130969245, 2130969246, 2130969247, 2130969549};
    /**
     * Position constants are compile-time constants, so javac copies their values into every class
     * that reads them. Changing one here without recompiling those classes leaves them using the
     * old number. Traced: AttrSet011[AttrSet011_Index0] reads 16842964 and
     * AttrSet011[AttrSet011_Index3] reads 2130968975.
     */
    public static final int AttrSet011_Index0 = 0;
    public static final int AttrSet011_Index1 = 1;
    public static final int AttrSet011_Index2 = 2;
    public static final int AttrSet011_Index3 = 3;
    public static final int AttrSet011_Index4 = 4;
    public static final int AttrSet011_Index5 = 5;
    public static final int AttrSet011_Index6 = 6;
    public static final int AttrSet011_Index7 = 7;
    /**
     * Index8 is the last valid position of the nine-element AttrSet011 and reads 2130969549. Every
     * position from 0 to 8 has its own constant.
     */
    public static final int AttrSet011_Index8 = 8;

    public static final int[] AttrSet012 = new int[]{2130969540, 2130969541, 2130969545, 2130969546};

    public static final int[] AttrSet013 = new int[]{2130969242, 2130969243, 2130969244};
    /**
     * Three entries and three constants, one per position: Index0 reads 2130969242, Index1 reads
     * 2130969243 and Index2 reads 2130969244. The constants cover the array exactly.
     */
    public static final int AttrSet013_Index0 = 0;
    public static final int AttrSet013_Index1 = 1;
    public static final int AttrSet013_Index2 = 2;

    /**
     * Like AttrSet004 it has length zero, so no index into it is valid, and no constant is
     * declared for it.
     */
    public static final int[] AttrSet014 = new int[0];

    public static final int[] AttrSet015 = new int[]{16843033, 2130969529, 2130969682, 2130969683};

    public static final int[] AttrSet016 = new int[]{16843074, 2130969676, 2130969677, 2130969678};

    /**
     * Begins with 16842804, as do AttrSet018, AttrSet030, AttrSet087, AttrSet114, AttrSet115,
     * AttrSet134 and AttrSet136. That id is at position 0 in each of them.
     */
    public static final int[] AttrSet017 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};

    /**
     * Contains 2130969071, 2130969080, 2130969605 and 2130969654, the same four ids that fill
     * positions 12 to 15 of AttrSet131. Here, though, they sit among other ids and at different
     * positions.
     */
    public static final int[] AttrSet018 = new int[]{16842804, 2130968641, 2130968642, 2130968643, 2130968644,
            2130968645, 2130968955, 2130968956, 2130968957, 2130968958, 2130968960, 2130968961, 2130968962,
            2130968963, 2130968979, 2130969035, 2130969071, 2130969080, 2130969177, 2130969251, 2130969605,
            2130969654};

    /**
     * Opens with two ids below the long ascending run that follows and has no position constants.
     * A reader that indexes it by literal would see every later entry shift if an id were inserted
     * or removed ahead of it.
     */
    public static final int[] AttrSet019 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578,
            2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
            2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595,
            2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
            2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968613, 2130968618, 2130968619,
            2130968620, 2130968621, 2130968639, 2130968696, 2130968716, 2130968717, 2130968718, 2130968719,
            2130968720, 2130968729, 2130968730, 2130968747, 2130968758, 2130968807, 2130968808, 2130968809,
            2130968811, 2130968812, 2130968813, 2130968814, 2130968839, 2130968841, 2130968863, 2130968892,
            2130968939, 2130968940, 2130968941, 2130968945, 2130968950, 2130968968, 2130968969, 2130968972,
            2130968973, 2130968974, 2130969106, 2130969122, 2130969254, 2130969255, 2130969256, 2130969257,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969417, 2130969418, 2130969419, 2130969443, 2130969445, 2130969456, 2130969458,
            2130969459, 2130969460, 2130969479, 2130969480, 2130969481, 2130969482, 2130969526, 2130969527,
            2130969570, 2130969628, 2130969630, 2130969631, 2130969632, 2130969634, 2130969635, 2130969636,
            2130969637, 2130969643, 2130969644, 2130969702, 2130969703, 2130969705, 2130969706, 2130969758,
            2130969768, 2130969769, 2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775,
            2130969776, 2130969777};

    public static final int[] AttrSet020 = new int[]{2130968638, 2130968649, 2130968659, 2130968660, 2130968661,
            2130968662, 2130968663, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670,
            2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130969108, 2130969109, 2130969176,
            2130969327, 2130969331, 2130969397, 2130969399, 2130969756, 2130969757};
    /**
     * All 27 entries have constants, Index0 through Index26. Inserting an id into the array shifts
     * every later entry, so each constant past that point would then read a different id unless it
     * is renumbered too. For example, Index18 reads 2130969108 now; an id added at position 5
     * would make it read 2130968675.
     */
    public static final int AttrSet020_Index0 = 0;
    public static final int AttrSet020_Index1 = 1;
    public static final int AttrSet020_Index2 = 2;
    public static final int AttrSet020_Index3 = 3;
    public static final int AttrSet020_Index4 = 4;
    public static final int AttrSet020_Index5 = 5;
    public static final int AttrSet020_Index6 = 6;
    public static final int AttrSet020_Index7 = 7;
    public static final int AttrSet020_Index8 = 8;
    public static final int AttrSet020_Index9 = 9;
    public static final int AttrSet020_Index10 = 10;
    public static final int AttrSet020_Index11 = 11;
    public static final int AttrSet020_Index12 = 12;
    public static final int AttrSet020_Index13 = 13;
    public static final int AttrSet020_Index14 = 14;
    public static final int AttrSet020_Index15 = 15;
    public static final int AttrSet020_Index16 = 16;
    public static final int AttrSet020_Index17 = 17;
    public static final int AttrSet020_Index18 = 18;
    public static final int AttrSet020_Index19 = 19;
    public static final int AttrSet020_Index20 = 20;
    public static final int AttrSet020_Index21 = 21;
    public static final int AttrSet020_Index22 = 22;
    public static final int AttrSet020_Index23 = 23;
    public static final int AttrSet020_Index24 = 24;
    public static final int AttrSet020_Index25 = 25;
    /**
     * Reads 2130969757, the final element of the 27.
     */
    public static final int AttrSet020_Index26 = 26;

    public static final int[] AttrSet021 = new int[]{16843065, 2130969097, 2130969126, 2130969131, 2130969339,
            2130969498, 2130969501, 2130969714, 2130969717, 2130969724};

    public static final int[] AttrSet022 = new int[]{2130968617, 2130968657, 2130968975, 2130969021, 2130969022,
            2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969101, 2130969336, 2130969390,
            2130969409, 2130969411, 2130969412, 2130969466};

    public static final int[] AttrSet023 = new int[]{16843072, 2130968869, 2130969143, 2130969485, 2130969493};
    /**
     * The set has five entries, but constants exist only for positions 0 to 2, and Index2 reads
     * 2130969143. Positions 3 and 4 hold 2130969485 and 2130969493 and have no name here.
     */
    public static final int AttrSet023_Index0 = 0;
    public static final int AttrSet023_Index1 = 1;
    public static final int AttrSet023_Index2 = 2;

    public static final int[] AttrSet024 = new int[]{16843039, 16843040, 16843840, 2130968657, 2130968682,
            2130968683, 2130968684, 2130968685, 2130968686, 2130968688, 2130968689, 2130968690, 2130968691,
            2130969087, 2130969274, 2130969275, 2130969276, 2130969409, 2130969411, 2130969412, 2130969416,
            2130969485, 2130969493, 2130969497};
    /**
     * AttrSet024 has 24 entries. Index0 reads 16843039, and Index3 reads 2130968657, the same id
     * that AttrSet072 names at Index4.
     */
    public static final int AttrSet024_Index0 = 0;
    public static final int AttrSet024_Index1 = 1;
    public static final int AttrSet024_Index2 = 2;
    public static final int AttrSet024_Index3 = 3;
    public static final int AttrSet024_Index4 = 4;
    public static final int AttrSet024_Index5 = 5;
    public static final int AttrSet024_Index6 = 6;
    public static final int AttrSet024_Index7 = 7;
    public static final int AttrSet024_Index8 = 8;
    public static final int AttrSet024_Index9 = 9;
    public static final int AttrSet024_Index10 = 10;
    public static final int AttrSet024_Index11 = 11;
    public static final int AttrSet024_Index12 = 12;
    public static final int AttrSet024_Index13 = 13;
    public static final int AttrSet024_Index14 = 14;
    public static final int AttrSet024_Index15 = 15;
    public static final int AttrSet024_Index16 = 16;
    public static final int AttrSet024_Index17 = 17;
    public static final int AttrSet024_Index18 = 18;
    public static final int AttrSet024_Index19 = 19;
    public static final int AttrSet024_Index20 = 20;
    public static final int AttrSet024_Index21 = 21;
    /**
     * The constants jump from Index21 to Index23. Position 22 holds 2130969493 and has no name.
     * Index21 reads 2130969485, and Index23 reads the last entry, 2130969497.
     */
    public static final int AttrSet024_Index23 = 23;

    public static final int[] AttrSet025 = new int[]{2130968622};

    public static final int[] AttrSet026 = new int[]{2130969455, 2130969496};

    public static final int[] AttrSet027 = new int[]{16843071, 16843072, 2130968733, 2130968734, 2130968735,
            2130968737, 2130968738, 2130968739, 2130968883, 2130968884, 2130968886, 2130968887, 2130968889};
    /**
     * Of the thirteen entries, only position 3 has a constant, and it reads 2130968734. Its value
     * must stay matched to that slot if ids ahead of it are added or removed.
     */
    public static final int AttrSet027_Index3 = 3;

    public static final int[] AttrSet028 = new int[]{2130968741};
    /**
     * The set has a single entry, 2130968741, so Index0 is its only valid position.
     */
    public static final int AttrSet028_Index0 = 0;

    public static final int[] AttrSet029 = new int[]{16843016, 2130968744, 2130968745, 2130968746};

    public static final int[] AttrSet030 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968750, 2130968751, 2130968755, 2130968756, 2130968759, 2130968760, 2130968761,
            2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968774,
            2130968775, 2130968776, 2130968778, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791,
            2130968792, 2130968793, 2130968991, 2130969098, 2130969112, 2130969116, 2130969468, 2130969485,
            2130969493, 2130969505, 2130969645, 2130969655};
    /**
     * AttrSet030 has 42 entries. Its constants start at Index0, which reads 16842804, and run
     * without a break through Index37, which reads 2130969485.
     */
    public static final int AttrSet030_Index0 = 0;
    public static final int AttrSet030_Index1 = 1;
    public static final int AttrSet030_Index2 = 2;
    public static final int AttrSet030_Index3 = 3;
    public static final int AttrSet030_Index4 = 4;
    public static final int AttrSet030_Index5 = 5;
    public static final int AttrSet030_Index6 = 6;
    public static final int AttrSet030_Index7 = 7;
    public static final int AttrSet030_Index8 = 8;
    public static final int AttrSet030_Index9 = 9;
    public static final int AttrSet030_Index10 = 10;
    public static final int AttrSet030_Index11 = 11;
    public static final int AttrSet030_Index12 = 12;
    public static final int AttrSet030_Index13 = 13;
    public static final int AttrSet030_Index14 = 14;
    public static final int AttrSet030_Index15 = 15;
    public static final int AttrSet030_Index16 = 16;
    public static final int AttrSet030_Index17 = 17;
    public static final int AttrSet030_Index18 = 18;
    public static final int AttrSet030_Index19 = 19;
    public static final int AttrSet030_Index20 = 20;
    public static final int AttrSet030_Index21 = 21;
    public static final int AttrSet030_Index22 = 22;
    public static final int AttrSet030_Index23 = 23;
    public static final int AttrSet030_Index24 = 24;
    public static final int AttrSet030_Index25 = 25;
    public static final int AttrSet030_Index26 = 26;
    public static final int AttrSet030_Index27 = 27;
    public static final int AttrSet030_Index28 = 28;
    public static final int AttrSet030_Index29 = 29;
    public static final int AttrSet030_Index30 = 30;
    public static final int AttrSet030_Index31 = 31;
    public static final int AttrSet030_Index32 = 32;
    public static final int AttrSet030_Index33 = 33;
    public static final int AttrSet030_Index34 = 34;
    public static final int AttrSet030_Index35 = 35;
    public static final int AttrSet030_Index36 = 36;
    public static final int AttrSet030_Index37 = 37;
    /**
     * Position 38 holds 2130969493 and has no name, so the constants skip from Index37 to Index39.
     * Index39 reads 2130969505, and Index41 reads the final 2130969655.
     */
    public static final int AttrSet030_Index39 = 39;
    public static final int AttrSet030_Index40 = 40;
    public static final int AttrSet030_Index41 = 41;

    public static final int[] AttrSet031 = new int[]{2130968749, 2130968770, 2130968771, 2130968772, 2130969483,
            2130969517, 2130969518};

    public static final int[] AttrSet032 = new int[]{2130969127, 2130969129, 2130969130};

    public static final int[] AttrSet033 = new int[]{2130968783, 2130968786};
    public static final int AttrSet033_Index0 = 0;
    public static final int AttrSet033_Index1 = 1;

    /**
     * Index1 reads 2130969305, the same id that AttrSet108 holds alone at its Index0. One id can
     * therefore have a different position in each set that contains it.
     */
    public static final int[] AttrSet034 = new int[]{2130968784, 2130969305, 2130969484};
    public static final int AttrSet034_Index0 = 0;
    public static final int AttrSet034_Index1 = 1;
    public static final int AttrSet034_Index2 = 2;

    public static final int[] AttrSet035 = new int[]{2130968798, 2130968799, 2130968800, 2130968890, 2130969005,
            2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969020,
            2130969082, 2130969330, 2130969473, 2130969475, 2130969550, 2130969685, 2130969687, 2130969688,
            2130969695, 2130969698, 2130969701};

    public static final int[] AttrSet036 = new int[]{2130969186, 2130969187};

    public static final int[] AttrSet037 = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969172};

    public static final int[] AttrSet038 = new int[]{16843015, 2130968721, 2130968731, 2130968732};

    /**
     * A long set with no constants. It is ascending: a block of smaller ids first, then a run from
     * 2130968630 onward that largely overlaps AttrSet040, AttrSet042 and AttrSet067.
     */
    public static final int[] AttrSet039 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968630, 2130968677, 2130968678, 2130968679, 2130968743, 2130968873, 2130968954,
            2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
            2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969065, 2130969066, 2130969067,
            2130969068, 2130969069, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
            2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201,
            2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969381, 2130969382, 2130969425, 2130969437,
            2130969728, 2130969730, 2130969759};

    /**
     * Shares the run from 2130969188 onward with AttrSet039 but has its own leading ids, includes
     * 2130969180, and ends with 2130969241, which the neighbouring sets do not contain.
     */
    public static final int[] AttrSet040 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968677,
            2130968678, 2130968679, 2130968743, 2130968870, 2130968873, 2130969051, 2130969052, 2130969053,
            2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
            2130969062, 2130969063, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969180,
            2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
            2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
            2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
            2130969228, 2130969229, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
            2130969237, 2130969238, 2130969241};

    public static final int[] AttrSet041 = new int[]{2130968875, 2130969441};

    /**
     * A near copy of AttrSet039. It adds 16843189, 16843190 and 2130968938 and lacks the final
     * 2130969759 of AttrSet039, so positions after 16843072 differ by up to three between the two.
     * Neither set contains 2130969230, which appears in AttrSet044 instead.
     */
    public static final int[] AttrSet042 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968630, 2130968677, 2130968678, 2130968679, 2130968743, 2130968873,
            2130968938, 2130968954, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056,
            2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969065,
            2130969066, 2130969067, 2130969068, 2130969069, 2130969188, 2130969189, 2130969190, 2130969191,
            2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969231, 2130969232,
            2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969381, 2130969382,
            2130969425, 2130969437, 2130969728, 2130969730};

    public static final int[] AttrSet043 = new int[]{2130969171, 2130969548};

    public static final int[] AttrSet044 = new int[]{16842931, 2130969183, 2130969184, 2130969185, 2130969230,
            2130969239, 2130969240};

    public static final int[] AttrSet045 = new int[]{2130968637, 2130968917, 2130968918, 2130968919, 2130968920,
            2130968921, 2130968922, 2130968924, 2130968925};

    public static final int[] AttrSet046 = new int[]{2130968635, 2130968636, 2130968676, 2130968806, 2130968959,
            2130969086, 2130969525, 2130969657};

    /**
     * A one-element set whose only id is 2130968975, the id that recurs across many larger sets
     * here.
     */
    public static final int[] AttrSet047 = new int[]{2130968975};

    public static final int[] AttrSet048 = new int[]{2130968797, 2130968975, 2130969013, 2130969014, 2130969098,
            2130969505, 2130969509};

    public static final int[] AttrSet049 = new int[]{2130968680, 2130968681};
    public static final int AttrSet049_Index0 = 0;
    public static final int AttrSet049_Index1 = 1;

    public static final int[] AttrSet050 = new int[]{16842766, 2130968657, 2130968658, 2130968695, 2130968975,
            2130968991, 2130969028, 2130969029, 2130969098, 2130969110, 2130969329, 2130969450, 2130969468,
            2130969485, 2130969493, 2130969505, 2130969752};

    public static final int[] AttrSet051 = new int[]{2130968680};
    /**
     * AttrSet049 and AttrSet051 both start with 2130968680. AttrSet049_Index0 and
     * AttrSet051_Index0 both equal 0 and read that same id, but from two separate arrays.
     * AttrSet051 has no position 1.
     */
    public static final int AttrSet051_Index0 = 0;

    public static final int[] AttrSet052 = new int[]{2130969160, 2130969252};

    public static final int[] AttrSet053 = new int[]{2130969072, 2130969073, 2130969074, 2130969075, 2130969076,
            2130969077, 2130969078};

    public static final int[] AttrSet054 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969070,
            2130969079, 2130969080, 2130969081, 2130969735};

    public static final int[] AttrSet055 = new int[]{16843017, 16843264, 2130969084};
    public static final int AttrSet055_Index0 = 0;
    public static final int AttrSet055_Index1 = 1;
    public static final int AttrSet055_Index2 = 2;

    /**
     * Differs from AttrSet057 only by 16842960, which it holds at position 1. As a result,
     * 16842961 is at position 2 here but at position 1 in AttrSet057.
     */
    public static final int[] AttrSet056 = new int[]{16842755, 16842960, 16842961};

    public static final int[] AttrSet057 = new int[]{16842755, 16842961};

    public static final int[] AttrSet058 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] AttrSet059 = new int[]{16843173, 16844052};

    public static final int[] AttrSet060 = new int[]{2130968627, 2130968714, 2130968891, 2130968912, 2130969407,
            2130969469, 2130969470, 2130969471, 2130969761};

    public static final int[] AttrSet061 = new int[]{2130969274, 2130969275, 2130969276, 2130969409, 2130969411,
            2130969412, 2130969414, 2130969416};

    /**
     * Contains all ten ids from 16843551 to 16843560, while AttrSet063 and AttrSet065 lack
     * 16843552 and 16843553. All three then continue with the same eight ids, from 16843770 to
     * 2130969730.
     */
    public static final int[] AttrSet062 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968916, 2130969085, 2130969381,
            2130969383, 2130969728, 2130969730};

    public static final int[] AttrSet063 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968916, 2130969085, 2130969381, 2130969383, 2130969728,
            2130969730, 2130969763, 2130969764, 2130969765, 2130969766};

    public static final int[] AttrSet064 = new int[]{2130968916, 2130968954, 2130969085, 2130969169, 2130969383,
            2130969425, 2130969427, 2130969428, 2130969429, 2130969430, 2130969519, 2130969728};

    /**
     * Differs from AttrSet063 only at the tail: it has 2130969762 and lacks 2130969766. Both sets
     * have 20 entries, but their positions 16 to 19 hold ids shifted by one.
     */
    public static final int[] AttrSet065 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968916, 2130969085, 2130969381, 2130969383, 2130969728,
            2130969730, 2130969762, 2130969763, 2130969764, 2130969765};

    public static final int[] AttrSet066 = new int[]{2130969085, 2130969383, 2130969384, 2130969385, 2130969400,
            2130969402, 2130969403, 2130969732, 2130969733, 2130969734};

    /**
     * Overlaps the long run of AttrSet039 but contains neither 2130969219 nor 2130969230. It ends
     * with four ids of its own, 2130969328, 2130969333, 2130969338 and 2130969342.
     */
    public static final int[] AttrSet067 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968677, 2130968678, 2130968679, 2130968743, 2130968873, 2130969188,
            2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969220, 2130969221,
            2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
            2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
            2130969328, 2130969333, 2130969338, 2130969342};

    public static final int[] AttrSet068 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968943,
            2130968948, 2130969334, 2130969502};

    public static final int[] AttrSet069 = new int[]{16842931, 16842996, 16842997, 16843137};

    public static final int[] AttrSet070 = new int[]{2130969124, 2130969128, 2130969723};

    public static final int[] AttrSet071 = new int[]{16843436, 16843437};

    public static final int[] AttrSet072 = new int[]{2130968650, 2130968651, 2130968652, 2130968653, 2130968657};
    /**
     * Index4 reads 2130968657. The same id is AttrSet077_Index1, AttrSet118_Index3 and
     * AttrSet121_Index4, so a constant is tied to one array and cannot stand in for another
     * constant that happens to reach the same id.
     */
    public static final int AttrSet072_Index0 = 0;
    public static final int AttrSet072_Index1 = 1;
    public static final int AttrSet072_Index2 = 2;
    public static final int AttrSet072_Index3 = 3;
    public static final int AttrSet072_Index4 = 4;

    public static final int[] AttrSet073 = new int[]{2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
            2130969282};

    public static final int[] AttrSet074 = new int[]{16843296, 16843916, 2130968967, 2130969512, 2130969513,
            2130969514, 2130969515};
    /**
     * All seven positions are named; Index0 reads 16843296 and Index6 reads the last entry,
     * 2130969515.
     */
    public static final int AttrSet074_Index0 = 0;
    public static final int AttrSet074_Index1 = 1;
    public static final int AttrSet074_Index2 = 2;
    public static final int AttrSet074_Index3 = 3;
    public static final int AttrSet074_Index4 = 4;
    public static final int AttrSet074_Index5 = 5;
    public static final int AttrSet074_Index6 = 6;

    public static final int[] AttrSet075 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968657, 2130968658, 2130968900, 2130968975, 2130969111, 2130969113, 2130969114, 2130969115,
            2130969117, 2130969118, 2130969468, 2130969485, 2130969493, 2130969551, 2130969552, 2130969700};
    /**
     * AttrSet075 has 22 entries, and its constants run from Index0, which reads 16842964, to
     * Index16, which reads 2130969468. Index9 reads 2130968975.
     */
    public static final int AttrSet075_Index0 = 0;
    public static final int AttrSet075_Index1 = 1;
    public static final int AttrSet075_Index2 = 2;
    public static final int AttrSet075_Index3 = 3;
    public static final int AttrSet075_Index4 = 4;
    public static final int AttrSet075_Index5 = 5;
    public static final int AttrSet075_Index6 = 6;
    public static final int AttrSet075_Index7 = 7;
    public static final int AttrSet075_Index8 = 8;
    public static final int AttrSet075_Index9 = 9;
    public static final int AttrSet075_Index10 = 10;
    public static final int AttrSet075_Index11 = 11;
    public static final int AttrSet075_Index12 = 12;
    public static final int AttrSet075_Index13 = 13;
    public static final int AttrSet075_Index14 = 14;
    public static final int AttrSet075_Index15 = 15;
    public static final int AttrSet075_Index16 = 16;
    /**
     * Positions 17 and 18 hold 2130969485 and 2130969493 and have no names. Index19 reads
     * 2130969551, and Index21 reads the last entry, 2130969700.
     */
    public static final int AttrSet075_Index19 = 19;
    public static final int AttrSet075_Index20 = 20;
    public static final int AttrSet075_Index21 = 21;

    /**
     * All four positions are named. The last two ids, 2130969483 and 2130969518, also appear in
     * AttrSet031, at positions 4 and 6.
     */
    public static final int[] AttrSet076 = new int[]{16842766, 2130968748, 2130969483, 2130969518};
    public static final int AttrSet076_Index0 = 0;
    public static final int AttrSet076_Index1 = 1;
    public static final int AttrSet076_Index2 = 2;
    public static final int AttrSet076_Index3 = 3;

    public static final int[] AttrSet077 = new int[]{16843277, 2130968657, 2130968926, 2130968927, 2130968928,
            2130968929, 2130969396, 2130969457, 2130969778, 2130969779, 2130969780};
    /**
     * Eleven entries, but position 0 (16843277) and position 6 (2130969396) have no constants.
     * Index1 reads 2130968657, and Index10 reads the final 2130969780.
     */
    public static final int AttrSet077_Index1 = 1;
    public static final int AttrSet077_Index2 = 2;
    public static final int AttrSet077_Index3 = 3;
    public static final int AttrSet077_Index4 = 4;
    public static final int AttrSet077_Index5 = 5;
    public static final int AttrSet077_Index7 = 7;
    public static final int AttrSet077_Index8 = 8;
    public static final int AttrSet077_Index9 = 9;
    public static final int AttrSet077_Index10 = 10;

    public static final int[] AttrSet078 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969141, 2130969153,
            2130969154, 2130969161, 2130969162, 2130969167};
    /**
     * All ten positions are named. Its first four ids, 16843191 to 16843194, also fill positions 1
     * to 4 of AttrSet075, so each of them is one position lower here.
     */
    public static final int AttrSet078_Index0 = 0;
    public static final int AttrSet078_Index1 = 1;
    public static final int AttrSet078_Index2 = 2;
    public static final int AttrSet078_Index3 = 3;
    public static final int AttrSet078_Index4 = 4;
    public static final int AttrSet078_Index5 = 5;
    public static final int AttrSet078_Index6 = 6;
    public static final int AttrSet078_Index7 = 7;
    public static final int AttrSet078_Index8 = 8;
    public static final int AttrSet078_Index9 = 9;

    public static final int[] AttrSet079 = new int[]{16843237, 2130968736, 2130968750, 2130968752, 2130968753,
            2130968754, 2130968755, 2130969468, 2130969485, 2130969493, 2130969542, 2130969551, 2130969552};
    public static final int AttrSet079_Index0 = 0;
    public static final int AttrSet079_Index1 = 1;
    public static final int AttrSet079_Index2 = 2;
    public static final int AttrSet079_Index3 = 3;
    public static final int AttrSet079_Index4 = 4;
    public static final int AttrSet079_Index5 = 5;
    public static final int AttrSet079_Index6 = 6;
    public static final int AttrSet079_Index7 = 7;
    /**
     * Constants cover positions 0 to 7 and 11 to 12 of the thirteen entries. Positions 8 to 10
     * hold 2130969485, 2130969493 and 2130969542 and have no names. Index11 reads 2130969551, and
     * Index12 reads 2130969552.
     */
    public static final int AttrSet079_Index11 = 11;
    public static final int AttrSet079_Index12 = 12;

    public static final int[] AttrSet080 = new int[]{16843015, 2130968721, 2130968723, 2130968725, 2130968726,
            2130968731, 2130968742, 2130968757, 2130968992, 2130968999, 2130969754};
    public static final int AttrSet080_Index0 = 0;
    public static final int AttrSet080_Index1 = 1;
    public static final int AttrSet080_Index2 = 2;
    public static final int AttrSet080_Index3 = 3;
    public static final int AttrSet080_Index4 = 4;
    /**
     * Position 5 holds 2130968731 and has no constant, so the names go from Index4 to Index6.
     * Index6 reads 2130968742, and Index10 reads 2130969754. The ids at positions 5 and 10 are
     * exactly the two entries of AttrSet083.
     */
    public static final int AttrSet080_Index6 = 6;
    public static final int AttrSet080_Index7 = 7;
    public static final int AttrSet080_Index8 = 8;
    public static final int AttrSet080_Index9 = 9;
    public static final int AttrSet080_Index10 = 10;

    public static final int[] AttrSet081 = new int[]{2130969543, 2130969544};

    public static final int[] AttrSet082 = new int[]{2130968944, 2130968946, 2130968947, 2130968949, 2130969178};

    /**
     * Both positions are named: Index0 reads 2130968731 and Index1 reads 2130969754. AttrSet128
     * holds 2130969754 alone.
     */
    public static final int[] AttrSet083 = new int[]{2130968731, 2130969754};
    public static final int AttrSet083_Index0 = 0;
    public static final int AttrSet083_Index1 = 1;

    /**
     * Holds only 2130969485 and 2130969493, and both positions are named, Index0 and Index1.
     */
    public static final int[] AttrSet084 = new int[]{2130969485, 2130969493};
    public static final int AttrSet084_Index0 = 0;
    public static final int AttrSet084_Index1 = 1;

    public static final int[] AttrSet085 = new int[]{2130969661, 2130969662, 2130969663, 2130969664, 2130969718,
            2130969719, 2130969720};

    /**
     * Differs from AttrSet087 only at position 0, where it has 16843958 and AttrSet087 has
     * 16842804. Index1 and Index2 of both sets read the same ids, 16844159 and 2130969251, from
     * separate arrays.
     */
    public static final int[] AttrSet086 = new int[]{16843958, 16844159, 2130969251};
    public static final int AttrSet086_Index0 = 0;
    public static final int AttrSet086_Index1 = 1;
    public static final int AttrSet086_Index2 = 2;

    public static final int[] AttrSet087 = new int[]{16842804, 16844159, 2130969251};
    public static final int AttrSet087_Index0 = 0;
    public static final int AttrSet087_Index1 = 1;
    public static final int AttrSet087_Index2 = 2;

    public static final int[] AttrSet088 = new int[]{2130968657, 2130968785, 2130969170};

    /**
     * All five positions are named; Index2 reads 2130969390, an id also found in AttrSet022 and
     * AttrSet114.
     */
    public static final int[] AttrSet089 = new int[]{2130969270, 2130969272, 2130969390, 2130969560, 2130969686};
    public static final int AttrSet089_Index0 = 0;
    public static final int AttrSet089_Index1 = 1;
    public static final int AttrSet089_Index2 = 2;
    public static final int AttrSet089_Index3 = 3;
    public static final int AttrSet089_Index4 = 4;

    public static final int[] AttrSet090 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static final int[] AttrSet091 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609,
            2130968611, 2130968626, 2130968876, 2130969117, 2130969118, 2130969398, 2130969499, 2130969708};

    public static final int[] AttrSet092 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969449, 2130969553};

    public static final int[] AttrSet093 = new int[]{2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
            2130969348};

    public static final int[] AttrSet094 = new int[]{2130968630, 2130968954, 2130969380, 2130969382, 2130969425,
            2130969728};

    public static final int[] AttrSet095 = new int[]{2130969401, 2130969404};

    public static final int[] AttrSet096 = new int[]{2130968633, 2130968913, 2130969180, 2130969349, 2130969381,
            2130969506};

    public static final int[] AttrSet097 = new int[]{2130968930, 2130969181};

    public static final int[] AttrSet098 = new int[]{2130969602, 2130969603, 2130969604};

    public static final int[] AttrSet099 = new int[]{16843093, 16843097, 16843173, 2130969273, 2130969485};
    public static final int AttrSet099_Index0 = 0;
    public static final int AttrSet099_Index1 = 1;
    public static final int AttrSet099_Index2 = 2;
    public static final int AttrSet099_Index3 = 3;
    public static final int AttrSet099_Index4 = 4;

    public static final int[] AttrSet100 = new int[]{2130968612, 2130968657, 2130968975, 2130969139, 2130969140,
            2130969145, 2130969146, 2130969150, 2130969151, 2130969152, 2130969164, 2130969165, 2130969166,
            2130969167, 2130969175, 2130969335};
    /**
     * All sixteen positions, 0 to 15, have constants. Index2 reads 2130968975, Index13 reads
     * 2130969167, and Index15 reads 2130969335, which AttrSet102 and AttrSet135 also contain.
     */
    public static final int AttrSet100_Index0 = 0;
    public static final int AttrSet100_Index1 = 1;
    public static final int AttrSet100_Index2 = 2;
    public static final int AttrSet100_Index3 = 3;
    public static final int AttrSet100_Index4 = 4;
    public static final int AttrSet100_Index5 = 5;
    public static final int AttrSet100_Index6 = 6;
    public static final int AttrSet100_Index7 = 7;
    public static final int AttrSet100_Index8 = 8;
    public static final int AttrSet100_Index9 = 9;
    public static final int AttrSet100_Index10 = 10;
    public static final int AttrSet100_Index11 = 11;
    public static final int AttrSet100_Index12 = 12;
    public static final int AttrSet100_Index13 = 13;
    public static final int AttrSet100_Index14 = 14;
    public static final int AttrSet100_Index15 = 15;

    public static final int[] AttrSet101 = new int[]{2130969091, 2130969148, 2130969337, 2130969409, 2130969414,
            2130969416, 2130969485, 2130969493};

    public static final int[] AttrSet102 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968698,
            2130968946, 2130968947, 2130968965, 2130968975, 2130969091, 2130969140, 2130969142, 2130969144,
            2130969145, 2130969146, 2130969147, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156,
            2130969157, 2130969158, 2130969159, 2130969163, 2130969165, 2130969167, 2130969168, 2130969335,
            2130969485, 2130969493, 2130969554, 2130969555, 2130969556, 2130969557, 2130969709};

    public static final int[] AttrSet103 = new int[]{2130968782, 2130969601};

    public static final int[] AttrSet104 = new int[]{2130968951, 2130968952, 2130968953, 2130969250, 2130969324,
            2130969332, 2130969386, 2130969394, 2130969405, 2130969710, 2130969711, 2130969712};

    public static final int[] AttrSet105 = new int[]{16843126, 16843465, 2130969406};

    public static final int[] AttrSet106 = new int[]{2130969539};

    public static final int[] AttrSet107 = new int[]{16842972, 16843551, 2130969219, 2130969381, 2130969759};

    public static final int[] AttrSet108 = new int[]{2130969305};
    public static final int AttrSet108_Index0 = 0;

    public static final int[] AttrSet109 = new int[]{2130969340, 2130969755};

    public static final int[] AttrSet110 = new int[]{2130969408, 2130969415};

    public static final int[] AttrSet111 = new int[]{16842948, 16842987, 16842993, 2130969030, 2130969031,
            2130969032, 2130969033, 2130969034, 2130969182, 2130969467, 2130969524, 2130969530};
    /**
     * Only position 0 of the twelve is named. It reads 16842948, which is also position 0 of
     * AttrSet039, AttrSet040, AttrSet042, AttrSet067 and AttrSet142, and position 1 of AttrSet068.
     */
    public static final int AttrSet111_Index0 = 0;

    public static final int[] AttrSet112 = new int[]{2130969134};

    public static final int[] AttrSet113 = new int[]{2130968687};
    /**
     * The single entry is 2130968687. AttrSet024 contains the neighbouring ids 2130968686 and
     * 2130968688 but not this one.
     */
    public static final int AttrSet113_Index0 = 0;

    public static final int[] AttrSet114 = new int[]{16842804, 16843087, 16843088, 2130968657, 2130968931,
            2130968933, 2130968975, 2130969083, 2130969099, 2130969390, 2130969551, 2130969552, 2130969684};

    public static final int[] AttrSet115 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
            16843364, 2130968628, 2130968629, 2130968640, 2130968647, 2130968657, 2130968787, 2130968868,
            2130968932, 2130969088, 2130969091, 2130969099, 2130969119, 2130969179, 2130969453, 2130969454,
            2130969476, 2130969477, 2130969478, 2130969558, 2130969567, 2130969753, 2130969760};

    public static final int[] AttrSet116 = new int[]{2130968895, 2130968896, 2130968897, 2130968898, 2130968899,
            2130968901, 2130968902, 2130968903, 2130968904, 2130968905};
    /**
     * All ten positions are named. The ids ascend but skip 2130968900, so Index4 reads 2130968899
     * and Index5 reads 2130968901. Positions are counted in the array and cannot be worked out
     * from the id values.
     */
    public static final int AttrSet116_Index0 = 0;
    public static final int AttrSet116_Index1 = 1;
    public static final int AttrSet116_Index2 = 2;
    public static final int AttrSet116_Index3 = 3;
    public static final int AttrSet116_Index4 = 4;
    public static final int AttrSet116_Index5 = 5;
    public static final int AttrSet116_Index6 = 6;
    public static final int AttrSet116_Index7 = 7;
    public static final int AttrSet116_Index8 = 8;
    public static final int AttrSet116_Index9 = 9;

    public static final int[] AttrSet117 = new int[]{2130968883, 2130968884, 2130968885, 2130968886, 2130968887,
            2130968888, 2130968889, 2130969485, 2130969493, 2130969551, 2130969552};

    public static final int[] AttrSet118 = new int[]{16843039, 16843040, 16843840, 2130968657, 2130968682,
            2130968894, 2130969485, 2130969493};
    /**
     * Constants cover only positions 2 to 6 of the eight entries. Index2 reads 16843840 and Index6
     * reads 2130969485, while positions 0, 1 and 7 have no names.
     */
    public static final int AttrSet118_Index2 = 2;
    public static final int AttrSet118_Index3 = 3;
    public static final int AttrSet118_Index4 = 4;
    public static final int AttrSet118_Index5 = 5;
    public static final int AttrSet118_Index6 = 6;

    public static final int[] AttrSet119 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969089,
            2130969090, 2130969173, 2130969174, 2130969341, 2130969658, 2130969659, 2130969660, 2130969665,
            2130969666, 2130969667, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969679,
            2130969680, 2130969681, 2130969714, 2130969715, 2130969716, 2130969721, 2130969722, 2130969723};

    public static final int[] AttrSet120 = new int[]{2130969521, 2130969522, 2130969523};

    public static final int[] AttrSet121 = new int[]{16843039, 2130968610, 2130968631, 2130968654, 2130968657,
            2130968658, 2130968975, 2130969325, 2130969485, 2130969493};
    /**
     * All ten positions are named. Index6 reads 2130968975, and Index9 reads the last entry,
     * 2130969493.
     */
    public static final int AttrSet121_Index0 = 0;
    public static final int AttrSet121_Index1 = 1;
    public static final int AttrSet121_Index2 = 2;
    public static final int AttrSet121_Index3 = 3;
    public static final int AttrSet121_Index4 = 4;
    public static final int AttrSet121_Index5 = 5;
    public static final int AttrSet121_Index6 = 6;
    public static final int AttrSet121_Index7 = 7;
    public static final int AttrSet121_Index8 = 8;
    public static final int AttrSet121_Index9 = 9;

    public static final int[] AttrSet122 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969444};

    public static final int[] AttrSet123 = new int[]{16842960, 2130968874};

    public static final int[] AttrSet124 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] AttrSet125 = new int[]{16843161};

    public static final int[] AttrSet126 = new int[]{2130968934};

    public static final int[] AttrSet127 = new int[]{16843044, 16843045, 16843074, 2130969507, 2130969528,
            2130969568, 2130969569, 2130969571, 2130969668, 2130969669, 2130969670, 2130969713, 2130969725,
            2130969726};

    public static final int[] AttrSet128 = new int[]{2130969754};

    public static final int[] AttrSet129 = new int[]{16842754, 16842994, 16843087};

    /**
     * Twenty-seven ascending ids with no constants. The run from 2130969572 to 2130969600 skips
     * 2130969594 and 2130969597, so position and id offset drift apart after each skipped value.
     */
    public static final int[] AttrSet130 = new int[]{2130969572, 2130969573, 2130969574, 2130969575, 2130969576,
            2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584,
            2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592,
            2130969593, 2130969595, 2130969596, 2130969598, 2130969599, 2130969600};

    public static final int[] AttrSet131 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969071, 2130969080, 2130969605,
            2130969654};
    public static final int AttrSet131_Index0 = 0;
    public static final int AttrSet131_Index1 = 1;
    public static final int AttrSet131_Index2 = 2;
    public static final int AttrSet131_Index3 = 3;
    public static final int AttrSet131_Index4 = 4;
    public static final int AttrSet131_Index5 = 5;
    public static final int AttrSet131_Index6 = 6;
    public static final int AttrSet131_Index7 = 7;
    public static final int AttrSet131_Index8 = 8;
    public static final int AttrSet131_Index9 = 9;
    public static final int AttrSet131_Index10 = 10;
    /**
     * Index12 reads 2130969071 and Index14 reads 2130969605. Positions 11, 13 and 15, which hold
     * 16844165, 2130969080 and 2130969654, have no names, and the array has 16 entries.
     */
    public static final int AttrSet131_Index12 = 12;
    public static final int AttrSet131_Index14 = 14;

    public static final int[] AttrSet132 = new int[]{2130969649};
    public static final int AttrSet132_Index0 = 0;

    public static final int[] AttrSet133 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709,
            2130968710, 2130968711, 2130968712, 2130968713, 2130968906, 2130968907, 2130968908, 2130968909,
            2130968910, 2130968911, 2130968914, 2130968915, 2130968981, 2130968982, 2130968983, 2130968984,
            2130968985, 2130968986, 2130968987, 2130968988, 2130968993, 2130968994, 2130968995, 2130968996,
            2130968997, 2130968998, 2130969000, 2130969001, 2130969004, 2130969093, 2130969094, 2130969095,
            2130969096, 2130969102, 2130969103, 2130969104, 2130969105, 2130969420, 2130969421, 2130969422,
            2130969423, 2130969424, 2130969438, 2130969439, 2130969440, 2130969446, 2130969447, 2130969448,
            2130969485, 2130969493, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537,
            2130969538, 2130969564, 2130969565, 2130969566};
    /**
     * AttrSet133 has 74 entries and 72 constants, more than any other set here. Index0 reads
     * 16842766, and Index7 through Index17 read the consecutive ids 2130968703 to 2130968713.
     */
    public static final int AttrSet133_Index0 = 0;
    public static final int AttrSet133_Index1 = 1;
    public static final int AttrSet133_Index2 = 2;
    public static final int AttrSet133_Index3 = 3;
    public static final int AttrSet133_Index4 = 4;
    public static final int AttrSet133_Index5 = 5;
    public static final int AttrSet133_Index6 = 6;
    public static final int AttrSet133_Index7 = 7;
    public static final int AttrSet133_Index8 = 8;
    public static final int AttrSet133_Index9 = 9;
    public static final int AttrSet133_Index10 = 10;
    public static final int AttrSet133_Index11 = 11;
    public static final int AttrSet133_Index12 = 12;
    public static final int AttrSet133_Index13 = 13;
    public static final int AttrSet133_Index14 = 14;
    public static final int AttrSet133_Index15 = 15;
    public static final int AttrSet133_Index16 = 16;
    public static final int AttrSet133_Index17 = 17;
    public static final int AttrSet133_Index18 = 18;
    public static final int AttrSet133_Index19 = 19;
    public static final int AttrSet133_Index20 = 20;
    public static final int AttrSet133_Index21 = 21;
    public static final int AttrSet133_Index22 = 22;
    public static final int AttrSet133_Index23 = 23;
    public static final int AttrSet133_Index24 = 24;
    public static final int AttrSet133_Index25 = 25;
    public static final int AttrSet133_Index26 = 26;
    public static final int AttrSet133_Index27 = 27;
    public static final int AttrSet133_Index28 = 28;
    public static final int AttrSet133_Index29 = 29;
    public static final int AttrSet133_Index30 = 30;
    public static final int AttrSet133_Index31 = 31;
    public static final int AttrSet133_Index32 = 32;
    public static final int AttrSet133_Index33 = 33;
    public static final int AttrSet133_Index34 = 34;
    public static final int AttrSet133_Index35 = 35;
    public static final int AttrSet133_Index36 = 36;
    public static final int AttrSet133_Index37 = 37;
    public static final int AttrSet133_Index38 = 38;
    public static final int AttrSet133_Index39 = 39;
    public static final int AttrSet133_Index40 = 40;
    public static final int AttrSet133_Index41 = 41;
    public static final int AttrSet133_Index42 = 42;
    public static final int AttrSet133_Index43 = 43;
    public static final int AttrSet133_Index44 = 44;
    public static final int AttrSet133_Index45 = 45;
    public static final int AttrSet133_Index46 = 46;
    public static final int AttrSet133_Index47 = 47;
    public static final int AttrSet133_Index48 = 48;
    public static final int AttrSet133_Index49 = 49;
    public static final int AttrSet133_Index50 = 50;
    public static final int AttrSet133_Index51 = 51;
    public static final int AttrSet133_Index52 = 52;
    public static final int AttrSet133_Index53 = 53;
    public static final int AttrSet133_Index54 = 54;
    public static final int AttrSet133_Index55 = 55;
    public static final int AttrSet133_Index56 = 56;
    public static final int AttrSet133_Index57 = 57;
    public static final int AttrSet133_Index58 = 58;
    public static final int AttrSet133_Index59 = 59;
    public static final int AttrSet133_Index60 = 60;
    public static final int AttrSet133_Index61 = 61;
    /**
     * The constants skip from Index61 to Index64, because positions 62 and 63 hold 2130969485 and
     * 2130969493. Index61 reads 2130969448, Index64 reads 2130969532, and Index73 reads the last
     * entry, 2130969566.
     */
    public static final int AttrSet133_Index64 = 64;
    public static final int AttrSet133_Index65 = 65;
    public static final int AttrSet133_Index66 = 66;
    public static final int AttrSet133_Index67 = 67;
    public static final int AttrSet133_Index68 = 68;
    public static final int AttrSet133_Index69 = 69;
    public static final int AttrSet133_Index70 = 70;
    public static final int AttrSet133_Index71 = 71;
    public static final int AttrSet133_Index72 = 72;
    public static final int AttrSet133_Index73 = 73;

    public static final int[] AttrSet134 = new int[]{16842804, 2130968989, 2130968990};
    /**
     * All three positions are named, and Index0 reads 16842804.
     */
    public static final int AttrSet134_Index0 = 0;
    public static final int AttrSet134_Index1 = 1;
    public static final int AttrSet134_Index2 = 2;

    public static final int[] AttrSet135 = new int[]{16842927, 16843072, 2130968722, 2130968795, 2130968796,
            2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130969269, 2130969271,
            2130969326, 2130969335, 2130969388, 2130969389, 2130969444, 2130969559, 2130969561, 2130969562,
            2130969685, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969696,
            2130969697};

    public static final int[] AttrSet136 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968657, 2130969504};

    /**
     * Holds the same eleven ids as positions 1 to 11 of AttrSet062, in the same order. Each id's
     * position here is therefore one less than in AttrSet062.
     */
    public static final int[] AttrSet137 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840};

    public static final int[] AttrSet138 = new int[]{16842960, 2130968646, 2130968871, 2130968872, 2130968970,
            2130969181, 2130969378, 2130969425, 2130969531, 2130969727, 2130969729};

    public static final int[] AttrSet139 = new int[]{2130968874, 2130969462, 2130969463, 2130969464, 2130969465};

    public static final int[] AttrSet140 = new int[]{16842752, 16842970, 2130969410, 2130969413, 2130969656};

    public static final int[] AttrSet141 = new int[]{16842964, 2130968657, 2130968658};

    /**
     * A one-element set holding 16842948, which AttrSet111 names at its Index0.
     */
    public static final int[] AttrSet142 = new int[]{16842948};

    /**
     * The last set: three ids with no constants. Its 16842960 also appears in AttrSet009,
     * AttrSet056, AttrSet090, AttrSet123 and others, at varying positions.
     */
    public static final int[] AttrSet143 = new int[]{16842960, 16842994, 16842995};
}
