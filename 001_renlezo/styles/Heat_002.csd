<?xml version="1.0" encoding="UTF-8"?>
<ComponentStyleDefinition styleName="Heat" styleVersion="002" styleComment="Warm colours for the error dialog demo">
	<ColorRessource name="ember" color="#7a1e0a"/>
	<ColorRessource name="flame" color="#e8641e"/>
	<ColorRessource name="glow" color="#ffd27a"/>
	<DefaultStyle type="DEFAULT">
		<background fillColor="#fff1dc"/>
		<font name="Dialog" size="12" color="ember"/>
	</DefaultStyle>
	<DefaultStyle type="BUTTON">
		<background gradientColorA="glow" gradientColorB="flame" gradientDirection="0"/>
		<border width="1" arc="8" style="solid" color1="ember" color2="ember"/>
		<font name="Dialog" size="12" style="bold" color="ember"/>
	</DefaultStyle>
	<DefaultStyle type="BUTTON" stateMouseOver="true">
		<background gradientColorA="#ffffff" gradientColorB="glow" gradientDirection="0"/>
	</DefaultStyle>
	<DefaultStyle type="TEXTFIELD">
		<background fillColor="#ffffff"/>
		<border width="1" style="solid" color1="flame" color2="flame"/>
	</DefaultStyle>
	<DefaultStyle type="CHECKBOX">
		<font name="Dialog" size="12" color="ember"/>
	</DefaultStyle>
</ComponentStyleDefinition>
