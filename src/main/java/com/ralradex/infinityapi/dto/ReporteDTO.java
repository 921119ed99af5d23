/*
 * Bundles dashboard figures built elsewhere: several BigDecimal series, a list of year labels and
 * five long counters. It holds them as given, with no check that the lists match in length or that
 * the counts are non-negative. Getters return the stored lists themselves, so changes a caller
 * makes to a returned list show in this object.
 */
package com.ralradex.infinityapi.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * Cifras del dashboard: series mensuales, serie anual y semáforo de estados.
 */
public class ReporteDTO {

    private List<BigDecimal> gananciaMensual;
    private List<BigDecimal> gananciaAnual;
    /**
     * Year labels are kept as strings, not numbers, so the class does no arithmetic or sorting on
     * them.
     */
    private List<String> anios;
    private List<BigDecimal> capitalCancelado;
    private List<BigDecimal> interesesCancelados;
    /**
     * The five counters are primitive long, so an instance made with the no-argument constructor
     * reports 0 for each, while its lists stay null.
     */
    private long verde;
    private long gris;
    private long amarillo;
    private long rojo;
    private long negro;
    private List<BigDecimal> montoARecibir;
    private List<BigDecimal> montoRecibido;
    private List<BigDecimal> perdidas;

    public ReporteDTO() {
    }

    /**
     * Takes thirteen positional arguments in field order. The five long counters sit between
     * interesesCancelados and montoARecibir, and neighbouring arguments of the same type can be
     * swapped without a compile error.
     */
    public ReporteDTO(List<BigDecimal> gananciaMensual, List<BigDecimal> gananciaAnual, List<String> anios, List<BigDecimal> capitalCancelado, List<BigDecimal> interesesCancelados, long verde, long gris, long amarillo, long rojo, long negro, List<BigDecimal> montoARecibir, List<BigDecimal> montoRecibido, List<BigDecimal> perdidas) {
        this.gananciaMensual = gananciaMensual;
        this.gananciaAnual = gananciaAnual;
        this.anios = anios;
        this.capitalCancelado = capitalCancelado;
        this.interesesCancelados = interesesCancelados;
        this.verde = verde;
        this.gris = gris;
        this.amarillo = amarillo;
        this.rojo = rojo;
        this.negro = negro;
        this.montoARecibir = montoARecibir;
        this.montoRecibido = montoRecibido;
        this.perdidas = perdidas;
    }

    public List<BigDecimal> getGananciaMensual() {
        return gananciaMensual;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits the caller makes to that list
     * change this DTO too.
     */
    public void setGananciaMensual(List<BigDecimal> gananciaMensual) {
        this.gananciaMensual = gananciaMensual;
    }

    public List<BigDecimal> getGananciaAnual() {
        return gananciaAnual;
    }

    public void setGananciaAnual(List<BigDecimal> gananciaAnual) {
        this.gananciaAnual = gananciaAnual;
    }

    public List<String> getAnios() {
        return anios;
    }

    public void setAnios(List<String> anios) {
        this.anios = anios;
    }

    public List<BigDecimal> getCapitalCancelado() {
        return capitalCancelado;
    }

    public void setCapitalCancelado(List<BigDecimal> capitalCancelado) {
        this.capitalCancelado = capitalCancelado;
    }

    public List<BigDecimal> getInteresesCancelados() {
        return interesesCancelados;
    }

    public void setInteresesCancelados(List<BigDecimal> interesesCancelados) {
        this.interesesCancelados = interesesCancelados;
    }

    public long getVerde() {
        return verde;
    }

    public void setVerde(long verde) {
        this.verde = verde;
    }

    public long getGris() {
        return gris;
    }

    public void setGris(long gris) {
        this.gris = gris;
    }

    public long getAmarillo() {
        return amarillo;
    }

    public void setAmarillo(long amarillo) {
        this.amarillo = amarillo;
    }

    public long getRojo() {
        return rojo;
    }

    public void setRojo(long rojo) {
        this.rojo = rojo;
    }

    public long getNegro() {
        return negro;
    }

    public void setNegro(long negro) {
        this.negro = negro;
    }

    public List<BigDecimal> getMontoARecibir() {
        return montoARecibir;
    }

    public void setMontoARecibir(List<BigDecimal> montoARecibir) {
        this.montoARecibir = montoARecibir;
    }

    public List<BigDecimal> getMontoRecibido() {
        return montoRecibido;
    }

    public void setMontoRecibido(List<BigDecimal> montoRecibido) {
        this.montoRecibido = montoRecibido;
    }

    public List<BigDecimal> getPerdidas() {
        return perdidas;
    }

    /**
     * Like the other list setters, it accepts null, and getPerdidas then returns that null
     * unchanged.
     */
    public void setPerdidas(List<BigDecimal> perdidas) {
        this.perdidas = perdidas;
    }
}
