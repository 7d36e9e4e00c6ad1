package shop;

public class Flag {
}
