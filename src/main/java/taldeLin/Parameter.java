package taldeLin;

import java.awt.Color;

/**
 * A single named and described value of a SteamEngine, together with the
 * colour that the engine draws that part in.
 */
public class Parameter
{
    public double value;
    public String name;
    public String description;
    public Color colour;

    public Parameter(double value, String name, String description,
                     Color colour)
    {
        this.value = value;
        this.name = name;
        this.description = description;
        this.colour = colour;
    }
}
