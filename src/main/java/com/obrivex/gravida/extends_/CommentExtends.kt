package com.obrivex.gravida.extends_
