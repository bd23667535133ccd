// Stand-in for Mojang's DataFixerUpper Codec: only what this mod uses (a type to pass around).
package com.mojang.serialization;

public interface Codec<A> {
}
