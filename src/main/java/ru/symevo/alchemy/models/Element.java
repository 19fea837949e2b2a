/*
 * Maps one row of the "element" table through ORMLite, holding a name, an image stored as Base64
 * text and an integer open flag (1, 0, or -1 by default). The display name in translateName has no
 * column, so it is never saved or loaded and must be set after each load.
 */
package ru.symevo.alchemy.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Класс модели элемента
 */
@DatabaseTable(tableName = "element")
public class Element {

    @DatabaseField(columnName = "id", id = true)
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "image")
    private String imageBase64;

    @DatabaseField(columnName = "open")
    private int isOpen;

    /**
     * Not annotated, so ORMLite ignores it; it stays "" until setTranslateName is called.
     */
    private String translateName;

    public Element(){
        id = -1;
        name = "";
        imageBase64 = "";
        isOpen = -1;
        translateName = "";
    }

    public Element(int newId, String newName, String newImageBase64, boolean openStatus){
        id = newId;
        name = newName;
        imageBase64 = newImageBase64;
        translateName = "";
        if (openStatus)
            isOpen = 1;
        else isOpen = 0;
    }

    public Bitmap getImageBitmap(){
        // Everything up to and including the first comma is dropped, so a prefix such as
        // "data:image/png;base64," is removed; with no comma, indexOf gives -1, +1 gives 0, and
        // the whole string is decoded.
        String imageDataBytes = imageBase64.substring(imageBase64.indexOf(",")+1);
        InputStream stream = new ByteArrayInputStream(Base64.decode(imageDataBytes.getBytes(), Base64.DEFAULT));
        // Returns null when the decoded bytes are not an image BitmapFactory can read.
        return BitmapFactory.decodeStream(stream);
    }

    public int getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public String getTranslateName(){
        return translateName;
    }

    public String getImageBase64(){
        return imageBase64;
    }

    public boolean isOpen(){
        if (isOpen == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setId(int newId){
        id = newId;
    }

    public void setName(String newName){
        name = newName;
    }

    public void setTranslateName(String newName){ translateName = newName; }

    public void setImageBase64(String newImage){
        imageBase64 = newImage;
    }

    public void setOpen(boolean openStatus){
        if (openStatus)
            isOpen = 1;
        else isOpen = 0;
    }
}
