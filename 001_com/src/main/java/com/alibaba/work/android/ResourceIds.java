/*
 * Holds int arrays of attribute IDs grouped for styled-attribute lookups, each group in ascending
 * order, with one ID able to appear in several groups. Five named fields at the end point at
 * lettered groups rather than holding copies. Each field is final, but its array is not, so
 * writing an element through one name changes it under the other as well.
 */
package com.alibaba.work.android;

public final class ResourceIds {

    public static final class Styleable {

        public static final int[] attrGroupA = {16843296, 16843364, 2130772011, 2130772012};

        public static final int[] attrGroupB = {2130771999, 2130772000};

        public static final int[] attrGroupC = {2130771997};

        public static final int[] attrGroupD = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};

        public static final int[] attrGroupE = {2130771978, 2130771979};

        public static final int[] attrGroupF = {2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019};

        public static final int[] attrGroupG = {2130771998};

        public static final int[] attrGroupH = {16842976, 16843049, 16843685, 2130771980};

        public static final int[] attrGroupI = {2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032};

        public static final int[] attrGroupJ = {2130771991, 2130771992, 2130771993, 2130771994};

        public static final int[] attrGroupK = {2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008};

        public static final int[] attrGroupL = {2130771995, 2130771996};

        /**
         * The largest group, with 23 IDs; three of them also occur in attrGroupH.
         */
        public static final int[] attrGroupM = {16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842974, 16842976, 16842987, 16843003, 16843004, 16843006, 16843008, 16843009, 16843049, 16843050, 16843051, 16843302, 16843457, 16843573, 16843685, 2130772009, 2130772010};

        public static final int[] attrGroupN = {2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990};

        public static final int[] attrGroupO = {2130771968};

        /**
         * For example, searchView[0] and attrGroupA[0] are the same slot, and the same holds for
         * the four aliases below.
         */
        public static final int[] searchView = attrGroupA;

        /**
         * ProgressWheel shares attrGroupI's 13 entries, so its indexes run from 0 to 12.
         */
        public static final int[] ProgressWheel = attrGroupI;

        public static final int[] pullToRefresh = attrGroupJ;

        public static final int[] autoLineFeedLayout = attrGroupE;

        public static final int[] roundAngleImageView = attrGroupL;
    }
}
