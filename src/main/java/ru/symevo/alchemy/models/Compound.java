/*
 * Maps one row of the "compounds" table through ORMLite, linking a result element id to two parent
 * ids and an open flag. The open flag is kept as an int: 1 for open, 0 for closed, and -1 after
 * the no-argument constructor. Identity and emptiness both depend on compoundId alone.
 */
package ru.symevo.alchemy.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Класс модели сложного элемента
 */
@DatabaseTable(tableName = "compounds")
public class Compound {

    @DatabaseField(columnName = "id", id = true)
    private int compoundId;

    @DatabaseField(columnName = "element_id")
    private int elementId;

    @DatabaseField(columnName = "parent_1")
    private int firstParent;

    @DatabaseField(columnName = "parent_2")
    private int secondParent;

    @DatabaseField(columnName = "open")
    private int isOpen;

    /**
     * ORMLite needs this no-argument constructor to build rows; -1 in every field makes isEmpty()
     * true until an id is set.
     */
    public Compound(){
        compoundId = -1;
        elementId = -1;
        firstParent = -1;
        secondParent = -1;
        isOpen = -1;
    }

    public Compound (int newCompoundId, int newElementId, int newFirstParent, int newSecondParent, boolean openStatus){
        compoundId = newCompoundId;
        elementId = newElementId;
        firstParent = newFirstParent;
        secondParent = newSecondParent;
        // The boolean becomes 1 or 0 to match the integer "open" column.
        if (openStatus)
            isOpen = 1;
        else isOpen = 0;
    }

    /**
     * Only compoundId is compared, so two compounds with the same id but different parents or
     * elements count as equal; a null argument throws NullPointerException.
     */
    public boolean eq(Compound otherCompound){
        if(this.compoundId == otherCompound.compoundId){
            return true;
        } else{
            return false;
        }
    }

    public boolean isEmpty(){
        if (compoundId == -1){
            return true;
        }
        else {
            return false;
        }
    }

    public int getCompoundId(){
        return compoundId;
    }

    public int getElementId(){
        return elementId;
    }

    public int getFirstParent(){
        return firstParent;
    }

    public int getSecondParent(){
        return secondParent;
    }

    public boolean isOpen(){
        // Only 1 counts as open, so the -1 left by the default constructor reads as closed.
        if (isOpen == 1){
            return true;
        }
        else return false;
    }

    public void setCompoundId(int newCompoundId){
         compoundId = newCompoundId;
    }

    public void setElementId(int newElementId){
        elementId = newElementId;
    }

    public void setFirstParent(int newFirstParent){
        firstParent = newFirstParent;
    }

    public void setSecondParent(int newSecondParent){
         secondParent = newSecondParent;
    }

    public void setOpen(boolean openStatus){
        if (openStatus)
            isOpen = 1;
        else isOpen = 0;
    }
}
