/*
 * Maps a user id to a unit type and a unit prefix, and is serializable so it can be stored and
 * restored.
 */
package mtopsdk.mtop.unit;

import java.io.Serializable;

/**
 * user to unitPrefix mapping
 * 
 */
public class UserUnit implements Serializable{

    public String userId;
    public UnitType unitType = UnitType.CENTER;

    public String unitPrefix;

    public UserUnit(){

    }


    public UserUnit(String userId, UnitType unitType, String unitPrefix) {
        this.userId = userId;
        // A null type keeps the CENTER default rather than leaving the field null.
        if (unitType != null) {
            this.unitType = unitType;
        }
        this.unitPrefix = unitPrefix;
    }

    @Override
    public String toString() {
        return "UserUnit [userId=" + userId + ", unitType=" + unitType + ", unitPrefix=" + unitPrefix + "]";
    }


    public enum UnitType {
        /**
         * Each constant carries a lowercase label returned by getLabel.
         */
        CENTER("center"), UNIT("unit");
        private String label;

        public String getLabel() {
            return label;
        }

        private UnitType(String label) {
            this.label = label;
        }

    }

}
