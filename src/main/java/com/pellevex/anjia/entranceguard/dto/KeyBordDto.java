/*
 * Pairs the digit and the letters shown on one key of a custom number pad. Unlike the other
 * holders here, it is not Serializable.
 */
package com.pellevex.anjia.entranceguard.dto;

/**
 * 自定义数字键盘的一个按键：数字和下方的字母。
 */
public class KeyBordDto {
    private String number;
    private String letter;

    /**
     * Both values arrive through this constructor, and there is no no-argument constructor.
     */
    public KeyBordDto(String number, String letter) {
        this.number = number;
        this.letter = letter;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
